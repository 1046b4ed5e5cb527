/*
 * A horizontally facing block that owns a speaker block entity. Placement sets FACING from the
 * placement context. Using the block opens the speaker's menu, with the block position sent as
 * extra data. The block supplies StageBoxSpeakerBlockEntity.serverTick as its ticker on one side
 * only. getSpeakerCenter gives the point that serverTick measures against the hearing range.
 */
package com.example.stagebox.block;

import com.example.stagebox.StageBox;
import com.example.stagebox.block.entity.StageBoxSpeakerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class StageBoxSpeakerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public StageBoxSpeakerBlock(Properties properties) {
        super(properties);
    }

    /**
     * Offsets a point derived from blockPos by half of each of facing's three components. For
     * example, components (0, 0, 1) give an offset of (0, 0, 0.5), moving the point half a block
     * toward that side.
     */
    public static Vec3 getSpeakerCenter(BlockPos blockPos, Direction facing) {
        return Vec3.m_82512_(blockPos).m_82520_(facing.m_122429_() * 0.5, facing.m_122430_() * 0.5, facing.m_122431_() * 0.5);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be in the state definition, because placement and serverTick read it from
        // the state.
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public RenderShape m_7898_(BlockState state) {
        // BaseEntityBlock defaults to an invisible shape, so MODEL is returned to draw the block.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos blockPos, BlockState state) {
        return new StageBoxSpeakerBlockEntity(blockPos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // When the level flag is set, no ticker is returned. Otherwise serverTick runs, but only
        // for the speaker block entity type.
        return level.f_46443_ ? null : m_152132_(type, StageBox.SPEAKER_BLOCK_ENTITY.get(), StageBoxSpeakerBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos blockPos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu opens only when the flag is clear and a speaker sits at the position.
        // openScreen writes blockPos into the extra data, which StageBoxSpeakerMenu's buffer
        // constructor reads back.
        if (!level.f_46443_ && level.m_7702_(blockPos) instanceof StageBoxSpeakerBlockEntity speaker) {
            NetworkHooks.openScreen((ServerPlayer) player, speaker, blockPos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
