// Stands in for the game's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private AbstractContainerMenu clientMenu;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        return this.menuType;
    }

    protected void m_38884_(ContainerData data) {
        this.dataSlots.add(data);
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.level().m_8055_(access.pos()).m_60734_() == block
                && player.m_20275_(access.pos().m_123341_() + 0.5, access.pos().m_123342_() + 0.5, access.pos().m_123343_() + 0.5) <= 64.0;
    }

    /**
     * Here every data slot is copied straight into the linked client menu, which must be set
     * first; the game sends only changed values over the network.
     */
    public void m_38946_() {
        for (int i = 0; i < this.dataSlots.size(); i++) {
            for (int index = 0; index < this.dataSlots.get(i).m_6499_(); index++) {
                this.clientMenu.dataSlots.get(i).m_8050_(index, this.dataSlots.get(i).m_6413_(index));
            }
        }
    }

    public void linkClientMenu(AbstractContainerMenu clientMenu) {
        this.clientMenu = clientMenu;
        this.m_38946_();
    }
}
