// Stands in for the game's GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

/**
 * Paints onto an AWT image in a monospaced font, unlike the game's GuiGraphics, which draws
 * through its render buffers.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage image) {
        this.graphics = image.createGraphics();
        // 6 px a character, as Font counts.
        this.graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public PoseStack m_280168_() {
        return this.pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // Draws nothing when x2 is below x1 or y2 is below y1, unlike the game, which swaps the
        // corners first.
        this.paint(color).fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return this.m_280056_(font, text.m_6111_(), x, y, color, shadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int argb = color >>> 24 == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            this.paint((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000).drawString(text, x + 1, y + 9);
        }
        this.paint(argb).drawString(text, x, y + 8);
        return x + font.m_92895_(text);
    }

    public void m_280554_(Font font, Component text, int x, int y, int lineWidth, int color) {
        String line = "";
        for (String word : text.m_6111_().split(" ")) {
            if (!line.isEmpty() && font.m_92895_(line + " " + word) > lineWidth) {
                this.m_280056_(font, line, x, y, color, false);
                y += font.f_92710_;
                line = "";
            }
            line = line.isEmpty() ? word : line + " " + word;
        }
        this.m_280056_(font, line, x, y, color, false);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        this.m_280056_(font, text.m_6111_(), centerX - font.m_92895_(text.m_6111_()) / 2, y, color, true);
    }

    private Graphics2D paint(int argb) {
        this.graphics.setTransform(this.pose.transform());
        this.graphics.setColor(new Color(argb, true));
        return this.graphics;
    }
}
