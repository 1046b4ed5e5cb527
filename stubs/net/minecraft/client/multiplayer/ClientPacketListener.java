// Stands in for the game's ClientPacketListener.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public record ClientPacketListener(ServerPlayer serverPlayer) {
}
