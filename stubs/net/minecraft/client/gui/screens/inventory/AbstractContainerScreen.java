// Stands in for the game's AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97731_ = this.f_97727_ - 94;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Slots, their items and hover highlights are not drawn in this stub, unlike the game.
        this.m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(this.f_97735_, this.f_97736_, 0.0F);
        this.m_280003_(guiGraphics, mouseX, mouseY);
        guiGraphics.m_280168_().m_85849_();
    }

    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    /**
     * Draws nothing here; the game shows the hovered slot's item tooltip.
     */
    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    // E, the inventory key's default, closes the screen unless a widget takes it.
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (keyCode == 69) {
            this.f_96541_.m_91152_(null);
        }
        return keyCode == 69;
    }

    @Override
    public void m_86600_() {
        this.m_181908_();
    }

    public void m_181908_() {
    }
}
