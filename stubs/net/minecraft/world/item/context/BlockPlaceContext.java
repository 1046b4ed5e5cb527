// Stands in for the game's BlockPlaceContext (Minecraft 1.20.1).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

public class BlockPlaceContext {
    private final Player player;
    private final BlockPos pos;

    public BlockPlaceContext(Player player, BlockPos pos) {
        this.player = player;
        this.pos = pos;
    }

    public Direction m_8125_() {
        // The player looks at the block's centre; the longer horizontal axis of that look wins.
        double dx = this.pos.m_123341_() + 0.5 - this.player.m_20185_();
        double dz = this.pos.m_123343_() + 0.5 - this.player.m_20189_();
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx > 0 ? Direction.EAST : Direction.WEST;
        }
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
