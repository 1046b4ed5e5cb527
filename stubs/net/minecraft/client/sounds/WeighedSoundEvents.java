// Stands in for the game's WeighedSoundEvents.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;

public class WeighedSoundEvents {

    public WeighedSoundEvents(ResourceLocation location, String subtitle) {
    }

    /**
     * Dropped here, unlike the game.
     */
    public void m_120451_(Sound sound) {
    }
}
