// Stands in for the game's Button (Minecraft 1.20.1).
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = Supplier::get;

    private final OnPress onPress;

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
        guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.m_5711_(), this.m_252907_() + this.m_93694_(), this.m_198029_() ? 0xFF6F6F6F : 0xFF4A4A4A);
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.m_5711_() / 2, this.m_252907_() + (this.m_93694_() - 8) / 2, this.f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public interface CreateNarration {
        Component m_253229_(Supplier<Component> defaultNarration);
    }
}
