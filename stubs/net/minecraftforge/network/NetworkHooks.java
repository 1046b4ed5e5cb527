// Stands in for Forge's NetworkHooks (Forge 47).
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

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        AbstractContainerMenu serverMenu = provider.m_7208_(++containerCounter, player.m_150109_(), player);
        player.f_36096_ = serverMenu;
        openClientScreen(serverMenu, serverMenu.m_6772_(), provider.m_5446_(), new FriendlyByteBuf().m_130064_(pos));
    }

    // The client's side of the open-screen packet: its own menu from the type's factory, then the registered screen.
    private static <T extends AbstractContainerMenu> void openClientScreen(AbstractContainerMenu serverMenu, MenuType<T> type, Component title, FriendlyByteBuf data) {
        Minecraft minecraft = Minecraft.m_91087_();
        Inventory inventory = minecraft.f_91074_.m_150109_();
        T clientMenu = type.create(serverMenu.f_38840_, inventory, data);
        minecraft.f_91074_.f_36096_ = clientMenu;
        serverMenu.linkClientMenu(clientMenu);
        serverMenu.m_38946_();
        MenuScreens.getScreenFactory(type, minecraft, serverMenu.f_38840_, title)
                .ifPresent(factory -> minecraft.m_91152_(factory.m_96214_(clientMenu, inventory, title)));
    }
}
