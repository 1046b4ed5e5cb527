// Stands in for Forge's NetworkHooks.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    /**
     * Both menus are built and linked in one process here; Forge sends an open-screen packet.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        // Ids grow without bound here; the game cycles them from 1 to 100.
        player.f_36096_ = provider.m_7208_(++containerCounter, player.m_150109_(), player);
        openClientScreen(player.f_36096_, player.f_36096_.m_6772_(), provider.m_5446_(), pos);
    }

    private static <T extends AbstractContainerMenu> void openClientScreen(AbstractContainerMenu serverMenu, MenuType<T> type, Component title, BlockPos pos) {
        Minecraft minecraft = Minecraft.m_91087_();
        Inventory inventory = minecraft.f_91074_.m_150109_();
        T clientMenu = type.create(serverMenu.f_38840_, inventory, new FriendlyByteBuf().m_130064_(pos));
        minecraft.f_91074_.f_36096_ = clientMenu;
        serverMenu.linkClientMenu(clientMenu);
        MenuScreens.getScreenFactory(type, minecraft, serverMenu.f_38840_, title)
                .ifPresent(factory -> minecraft.m_91152_(factory.m_96214_(clientMenu, inventory, title)));
    }
}
