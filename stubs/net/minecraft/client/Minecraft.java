// Stands in for the game's Minecraft.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public ClientPacketListener connection;
    public final Font f_91062_ = new Font();
    private final SoundManager soundManager = new SoundManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public SoundManager m_91106_() {
        return this.soundManager;
    }

    public ClientPacketListener m_91403_() {
        return this.connection;
    }

    /**
     * The size is always 480 by 270 here, and the old screen is not told it was removed, unlike
     * the game.
     */
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, 480, 270);
        }
    }
}
