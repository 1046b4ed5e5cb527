// Stands in for the game's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

public class BlockPlaceContext {
    private final Direction horizontalDirection;

    public BlockPlaceContext(Player player, BlockPos pos) {
        double dx = pos.m_123341_() + 0.5 - player.m_20185_();
        double dz = pos.m_123343_() + 0.5 - player.m_20189_();
        // Facing comes from where the block lies relative to the player, not from the player's
        // look direction as in the game.
        this.horizontalDirection = Math.abs(dx) > Math.abs(dz) ? (dx > 0 ? Direction.EAST : Direction.WEST) : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
    }

    public Direction m_8125_() {
        return this.horizontalDirection;
    }
}
