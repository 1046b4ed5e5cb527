// Stands in for the game's ResourceLocation (Minecraft 1.20.1).
package net.minecraft.resources;

public class ResourceLocation {

    private final String id;

    private ResourceLocation(String id) {
        this.id = id;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace + ":" + path);
    }

    @Override
    public String toString() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && this.id.equals(location.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }
}
