// Stands in for the game's BlockEntity.
package net.minecraft.world.level.block.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private final BlockEntityType<?> type;
    private final BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = blockState;
    }

    public BlockEntityType<?> m_58903_() {
        return this.type;
    }

    public BlockPos m_58899_() {
        return this.f_58858_;
    }

    public BlockState m_58900_() {
        return this.blockState;
    }

    /**
     * Empty here; in the game this flags the chunk for saving and updates neighbouring blocks.
     */
    public void m_6596_() {
    }

    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    public ClientboundBlockEntityDataPacket m_58483_() {
        return null;
    }

    /**
     * Empty here; the game records the block entity as removed.
     */
    public void m_7651_() {
    }

    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    public void onLoad() {
    }

    public void onChunkUnloaded() {
    }

    public void handleUpdateTag(CompoundTag tag) {
        this.m_142466_(tag);
    }

    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        Optional.ofNullable(packet.m_131708_()).ifPresent(this::m_142466_);
    }
}
