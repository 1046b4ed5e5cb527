// Stands in for the game's Button.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = Supplier::get;

    private final OnPress onPress;

    /**
     * The narration argument is dropped here, unlike the game's Button, which keeps it for
     * narration.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        this.onPress.m_93750_(this);
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = this.m_252754_();
        int y = this.m_252907_();
        guiGraphics.m_280509_(x, y, x + this.m_5711_(), y + this.m_93694_(), 0xFF4A4A4A);
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), x + this.m_5711_() / 2, y + (this.m_93694_() - 8) / 2, 0xFFFFFF);
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public interface CreateNarration {
        Component m_253229_(Supplier<Component> defaultNarration);
    }
}
