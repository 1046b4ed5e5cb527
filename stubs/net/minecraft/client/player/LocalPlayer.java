// Stands in for the game's LocalPlayer (Minecraft 1.20.1).
package net.minecraft.client.player;

import com.mojang.logging.LogUtils;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;

public class LocalPlayer extends Player {
    private static final Logger LOGGER = LogUtils.getLogger();

    // host-only: this client's connection, which Minecraft.m_91403_ returns as the game does
    public final ClientPacketListener connection;
    private Component lastActionBarMessage;

    // host-only ctor
    public LocalPlayer(ClientLevel level, ClientPacketListener connection) {
        super(level);
        this.connection = connection;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        LOGGER.info("{}: {}", actionBar ? "Action bar" : "Chat", message.m_6111_());
        if (actionBar) {
            this.lastActionBarMessage = message;
        }
    }

    // host-only
    public Component getLastActionBarMessage() {
        return this.lastActionBarMessage;
    }
}
