// Stands in for the game's WeighedSoundEvents (Minecraft 1.20.1).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;

// Instances pick their own sound (m_6775_) in the stand-in, so nothing here is kept.
public class WeighedSoundEvents {

    public WeighedSoundEvents(ResourceLocation location, String subtitle) {
    }

    public void m_120451_(Sound sound) {
    }
}
