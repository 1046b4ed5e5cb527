// Stands in for the game's BlockPos (Minecraft 1.20.1).
package net.minecraft.core;

public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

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

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && this.x == pos.x && this.y == pos.y && this.z == pos.z;
    }

    @Override
    public int hashCode() {
        return (this.y + this.z * 31) * 31 + this.x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
    }
}
