// Stands in for the game's ClientPacketListener (Minecraft 1.20.1).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    // host-only: the connection of the integrated server, whose other end is this player
    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    // host-only
    public ServerPlayer getServerPlayer() {
        return this.serverPlayer;
    }
}
