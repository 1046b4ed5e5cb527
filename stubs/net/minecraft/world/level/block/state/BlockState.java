// Stands in for the game's BlockState.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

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

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        return (T) Optional.ofNullable(this.values.get(property)).orElseThrow(IllegalArgumentException::new);
    }

    public boolean m_61138_(Property<?> property) {
        return this.values.containsKey(property);
    }

    /**
     * Any property and value are accepted here, even undeclared ones; the game throws
     * IllegalArgumentException for those.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(this.values);
        changed.put(property, value);
        return new BlockState(this.block, changed);
    }
}
