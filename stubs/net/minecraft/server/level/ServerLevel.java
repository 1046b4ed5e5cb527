// Stands in for the game's ServerLevel.
package net.minecraft.server.level;

import java.util.Optional;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// Mirrors block changes to its client level.
public class ServerLevel extends Level {
    private final ClientLevel clientLevel;

    public ServerLevel(ClientLevel clientLevel) {
        super(false);
        this.clientLevel = clientLevel;
    }

    @Override
    public BlockEntity putBlock(BlockPos pos, BlockState state, CompoundTag savedTag) {
        BlockEntity blockEntity = super.putBlock(pos, state, savedTag);
        BlockEntity clientBlockEntity = this.clientLevel.putBlock(pos, state, null);
        if (blockEntity != null) {
            clientBlockEntity.handleUpdateTag(blockEntity.m_5995_());
        }
        return blockEntity;
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // The block entity's packet goes straight to the client copy instead of to players
        // watching the chunk.
        Optional.ofNullable(this.m_7702_(pos)).map(BlockEntity::m_58483_)
                .ifPresent(packet -> this.clientLevel.m_7702_(pos).onDataPacket(new Connection(), packet));
    }
}
