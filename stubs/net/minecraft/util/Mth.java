// Stands in for the game's Mth.
package net.minecraft.util;

public class Mth {

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double m_14008_(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }
}
