// Stands in for the game's AbstractSliderButton.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Dragging leaves the value alone here, unlike the game's slider, which follows the pointer while
 * dragged.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    // The pointer sets the centre of an 8 px handle.
    @Override
    public void m_5716_(double mouseX, double mouseY) {
        double oldValue = this.f_93577_;
        this.f_93577_ = Mth.m_14008_((mouseX - (this.m_252754_() + 4)) / (this.m_5711_() - 8), 0.0D, 1.0D);
        if (this.f_93577_ != oldValue) {
            this.m_5697_();
        }
        this.m_5695_();
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + (int) (this.f_93577_ * this.m_5711_()), this.m_252907_() + this.m_93694_(), 0xFFC0C0C0);
    }
}
