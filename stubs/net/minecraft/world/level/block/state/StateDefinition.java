// Stands in for the game's StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public record StateDefinition<O, S>(S any) {
    public S m_61090_() {
        return this.any;
    }

    public static class Builder<O, S> {
        private final Map<Property<?>, Comparable<?>> values = new HashMap<>();

        public Builder<O, S> m_61104_(Property<?>... properties) {
            for (Property<?> property : properties) {
                this.values.put(property, property.getPossibleValues().get(0));
            }
            return this;
        }

        /**
         * Only a single state is built here; the game builds every value combination.
         */
        public StateDefinition<O, S> create(Function<Map<Property<?>, Comparable<?>>, S> stateFactory) {
            return new StateDefinition<>(stateFactory.apply(this.values));
        }
    }
}
