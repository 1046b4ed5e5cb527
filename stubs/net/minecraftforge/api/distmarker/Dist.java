// Stands in for Forge's Dist (Forge 47).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT
}
