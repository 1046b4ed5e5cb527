// Stands in for the game's Sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.util.valueproviders.ConstantFloat;

public class Sound {

    /**
     * Unlike the game, stores no argument.
     */
    public Sound(String location, ConstantFloat volume, ConstantFloat pitch, int weight, Sound.Type type, boolean stream,
                 boolean preload, int attenuationDistance) {
    }

    public enum Type {
        FILE
    }
}
