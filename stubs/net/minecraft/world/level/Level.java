// Stands in for the game's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    private static final BlockState AIR = new Block(BlockBehaviour.Properties.m_284310_()).m_49966_();

    public final boolean f_46443_;
    public final Map<BlockPos, BlockState> blockStates = new LinkedHashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Player> players = new ArrayList<>();
    private long gameTime;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    public BlockState m_8055_(BlockPos pos) {
        return this.blockStates.getOrDefault(pos, AIR);
    }

    /**
     * Flags ignored and always true here; the game returns false when nothing changes.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        this.putBlock(pos, state, null);
        return true;
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public long m_46467_() {
        return this.gameTime;
    }

    /**
     * No spectator or alive checks here; in the game a negative distance matches any player.
     */
    public boolean m_45914_(double x, double y, double z, double distance) {
        return this.players.stream().anyMatch(player -> player.m_20275_(x, y, z) < distance * distance);
    }

    // host-only: a saved tag loads before onLoad
    public BlockEntity putBlock(BlockPos pos, BlockState state, CompoundTag savedTag) {
        Optional.ofNullable(this.blockEntities.remove(pos)).ifPresent(BlockEntity::m_7651_);
        this.blockStates.put(pos, state);
        if (!(state.m_60734_() instanceof EntityBlock entityBlock)) {
            return null;
        }
        BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
        if (savedTag != null) {
            blockEntity.m_142466_(savedTag);
        }
        blockEntity.m_142339_(this);
        this.blockEntities.put(pos, blockEntity);
        blockEntity.onLoad();
        return blockEntity;
    }

    @SuppressWarnings("unchecked")
    public void tick() {
        this.gameTime++;
        for (BlockEntity blockEntity : List.copyOf(this.blockEntities.values())) {
            BlockState state = blockEntity.m_58900_();
            // The ticker is looked up on every tick here; the game gets it once when the block
            // entity is set.
            BlockEntityTicker<BlockEntity> ticker = ((EntityBlock) state.m_60734_()).m_142354_(this, state, (BlockEntityType<BlockEntity>) blockEntity.m_58903_());
            if (ticker != null) {
                ticker.m_155252_(this, blockEntity.m_58899_(), state, blockEntity);
            }
        }
    }
}
