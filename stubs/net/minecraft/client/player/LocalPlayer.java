// Stands in for the game's LocalPlayer.
package net.minecraft.client.player;

import com.mojang.logging.LogUtils;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;

public class LocalPlayer extends Player {
    private static final Logger LOGGER = LogUtils.getLogger();

    private Component lastActionBarMessage;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // Logs the message and keeps action-bar text instead of showing it on screen as the game
        // does.
        LOGGER.info("{}: {}", actionBar ? "Action bar" : "Chat", message.m_6111_());
        if (actionBar) {
            this.lastActionBarMessage = message;
        }
    }

    public Component getLastActionBarMessage() {
        return this.lastActionBarMessage;
    }
}
