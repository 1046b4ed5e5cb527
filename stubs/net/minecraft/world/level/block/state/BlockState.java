// Stands in for the game's BlockState (Minecraft 1.20.1).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() {
        return this.block;
    }

    public boolean m_60713_(Block block) {
        return this.block == block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!this.values.containsKey(property)) {
            throw new IllegalArgumentException("Property not in this block state");
        }
        return (T) this.values.get(property);
    }

    public boolean m_61138_(Property<?> property) {
        return this.values.containsKey(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(this.values);
        changed.put(property, value);
        return new BlockState(this.block, changed);
    }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return this.block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockState state && this.block == state.block && this.values.equals(state.values);
    }

    @Override
    public int hashCode() {
        return 31 * this.block.hashCode() + this.values.hashCode();
    }
}
