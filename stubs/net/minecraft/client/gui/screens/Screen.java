// Stands in for the game's Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.widgets.clear();
        this.m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    protected void m_264313_(AbstractWidget widget) {
        this.widgets.forEach(other -> other.m_93692_(false));
        widget.m_93692_(true);
    }

    public List<AbstractWidget> m_6702_() {
        return this.widgets;
    }

    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.widgets.forEach(widget -> widget.m_88315_(guiGraphics, mouseX, mouseY, partialTick));
    }

    public void m_280273_(GuiGraphics guiGraphics) {
        // The game fills a gradient over a level, or a textured backdrop without one; this stub
        // fills one flat colour.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010);
    }

    public void m_86600_() {
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : this.widgets) {
            if (widget.m_6375_(mouseX, mouseY, button)) {
                this.m_264313_(widget);
                return true;
            }
        }
        return false;
    }

    public boolean m_5534_(char character, int modifiers) {
        return this.widgets.stream().anyMatch(widget -> widget.m_93696_() && widget.m_5534_(character, modifiers));
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Unlike the game's Screen, Escape does not close the screen here; keys reach only focused
        // widgets.
        return this.widgets.stream().anyMatch(widget -> widget.m_93696_() && widget.m_7933_(keyCode, scanCode, modifiers));
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }
}
