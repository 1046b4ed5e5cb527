// Stands in for the game's EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder = value -> {
    };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public String m_94155_() {
        return this.value;
    }

    public void m_94144_(String value) {
        this.value = value.substring(0, Math.min(value.length(), this.maxLength));
        this.responder.accept(this.value);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        if (this.m_93696_()) {
            // Appends at the end with no character check, unlike the game, which inserts at the
            // cursor and refuses disallowed characters.
            this.m_94144_(this.value + character);
        }
        return this.m_93696_();
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = this.m_252754_();
        int y = this.m_252907_();
        guiGraphics.m_280509_(x, y, x + this.m_5711_(), y + this.m_93694_(), this.m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.m_280509_(x + 1, y + 1, x + this.m_5711_() - 1, y + this.m_93694_() - 1, 0xFF000000);
        guiGraphics.m_280056_(this.font, this.value, x + 4, y + (this.m_93694_() - 8) / 2, 0xE0E0E0, true);
    }
}
