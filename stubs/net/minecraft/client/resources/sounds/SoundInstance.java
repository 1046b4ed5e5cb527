// Stands in for the game's SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraftforge.client.extensions.IForgeSoundInstance;

public interface SoundInstance extends IForgeSoundInstance {

    WeighedSoundEvents m_6775_(SoundManager soundManager);

    Sound m_5891_();

    default boolean m_7784_() {
        return false;
    }

    float m_7769_();

    double m_7772_();

    double m_7780_();

    double m_7778_();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
