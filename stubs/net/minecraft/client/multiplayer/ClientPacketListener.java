// Stands in for the game's ClientPacketListener (Minecraft 1.20.1).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public record ClientPacketListener(ServerPlayer serverPlayer) {
}
