// Stands in for the game's BlockHitResult.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
    }
}
