// Stands in for the game's Block.
package net.minecraft.world.level.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        this.m_7926_(builder);
        this.f_49792_ = builder.create(values -> new BlockState(this, values));
        this.m_49959_(this.f_49792_.m_61090_());
    }

    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState m_49966_() {
        return this.defaultState;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_();
    }
}
