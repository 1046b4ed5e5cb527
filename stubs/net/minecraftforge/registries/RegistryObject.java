// Stands in for Forge's RegistryObject.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    T value;

    @Override
    public T get() {
        // Throws without Forge's message naming the absent entry.
        return Objects.requireNonNull(this.value);
    }
}
