// Stands in for the game's Entity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private double x;
    private double y;
    private double z;

    protected Entity(Level level) {
        this.level = level;
    }

    public double m_20185_() {
        return this.x;
    }

    public double m_20186_() {
        return this.y;
    }

    public double m_20189_() {
        return this.z;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_6034_(double x, double y, double z) {
        // Only stores the coordinates; the game also moves the bounding box.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Level m_9236_() {
        return this.level;
    }
}
