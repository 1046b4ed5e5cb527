// Stands in for the game's BlockPos.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int m_123341_() {
        return this.x;
    }

    public int m_123342_() {
        return this.y;
    }

    public int m_123343_() {
        return this.z;
    }

    public BlockPos m_7949_() {
        return this;
    }
}
