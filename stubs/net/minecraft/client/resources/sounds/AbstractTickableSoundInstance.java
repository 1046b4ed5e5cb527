// Stands in for the game's AbstractTickableSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {

    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent soundEvent, SoundSource source, RandomSource random) {
        super(soundEvent, source, random);
    }

    public boolean m_7801_() {
        return this.stopped;
    }

    protected final void m_119609_() {
        this.stopped = true;
        this.f_119578_ = false;
    }

    public abstract void m_7788_();
}
