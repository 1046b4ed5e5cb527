// Stands in for the game's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void m_128359_(String key, String value) {
        this.tags.put(key, value);
    }

    public String m_128461_(String key) {
        return this.tags.get(key) instanceof String value ? value : "";
    }

    public void m_128405_(String key, int value) {
        this.tags.put(key, value);
    }

    /**
     * Only m_128405_ values count here; the game reads any numeric tag, booleans too.
     */
    public int m_128451_(String key) {
        return this.tags.get(key) instanceof Integer value ? value : 0;
    }

    public void m_128379_(String key, boolean value) {
        this.tags.put(key, value);
    }

    public boolean m_128471_(String key) {
        return this.tags.get(key) instanceof Boolean value && value;
    }
}
