// Stands in for the game's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) this.m_9236_();
    }
}
