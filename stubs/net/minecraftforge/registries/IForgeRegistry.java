// Stands in for Forge's IForgeRegistry (Forge 47).
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
}
