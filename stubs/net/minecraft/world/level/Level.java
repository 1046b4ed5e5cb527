// Stands in for the game's Level (Minecraft 1.20.1).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Runnable> tickers = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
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

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        this.putBlock(pos, state, null);
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return this.m_7731_(pos, AIR, 3);
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public long m_46467_() {
        return this.gameTime;
    }

    public boolean m_45914_(double x, double y, double z, double distance) {
        for (Player player : this.players) {
            if (player.m_20275_(x, y, z) < distance * distance) {
                return true;
            }
        }
        return false;
    }

    public List<? extends Player> m_6907_() {
        return this.players;
    }

    // host-only: puts a block in place; a block entity given a saved tag loads it first, as a world load does.
    public BlockEntity putBlock(BlockPos pos, BlockState state, CompoundTag savedTag) {
        this.tickers.remove(pos);
        BlockEntity oldBlockEntity = this.blockEntities.remove(pos);
        if (oldBlockEntity != null) {
            oldBlockEntity.m_7651_();
        }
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
        Runnable ticker = this.createTicker(entityBlock, state, blockEntity);
        if (ticker != null) {
            this.tickers.put(pos, ticker);
        }
        return blockEntity;
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> Runnable createTicker(EntityBlock block, BlockState state, T blockEntity) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (BlockEntityType<T>) blockEntity.m_58903_());
        if (ticker == null) {
            return null;
        }
        return () -> ticker.m_155252_(this, blockEntity.m_58899_(), this.m_8055_(blockEntity.m_58899_()), blockEntity);
    }

    // host-only: one game tick of the level: the clock, then the block entity tickers.
    public void tick() {
        this.gameTime++;
        List.copyOf(this.tickers.values()).forEach(Runnable::run);
    }

    // host-only
    public void addPlayer(Player player) {
        this.players.add(player);
    }

    // host-only: read by the host's world save
    public Map<BlockPos, BlockState> getBlockStates() {
        return this.blockStates;
    }

    // host-only: read by the host's world save
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return this.blockEntities;
    }
}
