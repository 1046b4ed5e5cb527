// Stands in for the game's StateDefinition (Minecraft 1.20.1).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) {
        this.any = any;
    }

    public S m_61090_() {
        return this.any;
    }

    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> m_61104_(Property<?>... properties) {
            Collections.addAll(this.properties, properties);
            return this;
        }

        // Makes the definition whose first state holds the first value of each property.
        public StateDefinition<O, S> create(Function<Map<Property<?>, Comparable<?>>, S> stateFactory) {
            Map<Property<?>, Comparable<?>> values = new HashMap<>();
            for (Property<?> property : this.properties) {
                values.put(property, property.getPossibleValues().get(0));
            }
            return new StateDefinition<>(stateFactory.apply(values));
        }
    }
}
