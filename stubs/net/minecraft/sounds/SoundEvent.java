// Stands in for the game's SoundEvent (Minecraft 1.20.1).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

// The stand-in has no sound registry to look the location up in, so it is not kept.
public class SoundEvent {

    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent();
    }
}
