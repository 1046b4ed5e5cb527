// Stands in for the game's AbstractWidget.
package net.minecraft.client.gui.components;

import java.awt.Rectangle;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected boolean f_93622_;
    private final Rectangle bounds;
    private Component message;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.bounds = new Rectangle(x, y, width, height);
        this.message = message;
    }

    public int m_252754_() {
        return this.bounds.x;
    }

    public int m_252907_() {
        return this.bounds.y;
    }

    public int m_5711_() {
        return this.bounds.width;
    }

    public int m_93694_() {
        return this.bounds.height;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component m_6035_() {
        return this.message;
    }

    public boolean m_198029_() {
        return this.f_93622_ || this.focused;
    }

    public boolean m_93696_() {
        return this.focused;
    }

    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    /**
     * Only the bounds count here; the game also returns false for an inactive or hidden widget.
     */
    public boolean m_5953_(double mouseX, double mouseY) {
        return this.bounds.contains(mouseX, mouseY);
    }

    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.f_93624_) {
            this.f_93622_ = this.m_5953_(mouseX, mouseY);
            this.m_87963_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    protected abstract void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean clicked = this.f_93623_ && this.f_93624_ && button == 0 && this.m_5953_(mouseX, mouseY);
        // No click sound plays here, unlike the game, which plays one before the click handler
        // runs.
        if (clicked) {
            this.m_5716_(mouseX, mouseY);
        }
        return clicked;
    }

    public void m_5716_(double mouseX, double mouseY) {
    }

    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
    }

    public void m_7691_(double mouseX, double mouseY) {
    }

    public boolean m_5534_(char character, int modifiers) {
        return false;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }
}
