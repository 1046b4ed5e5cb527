// Stands in for the game's AbstractSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {

    protected Sound f_119570_;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected Attenuation f_119580_ = Attenuation.LINEAR;

    // Instances pick their own sound (m_6775_), so these are not kept.
    protected AbstractSoundInstance(SoundEvent soundEvent, SoundSource source, RandomSource random) {
    }

    /**
     * This stub never assigns f_119570_, so this gives null unless a subclass does; the game sets
     * it when the sound is resolved.
     */
    @Override
    public Sound m_5891_() {
        return this.f_119570_;
    }

    @Override
    public float m_7769_() {
        return this.f_119573_;
    }

    @Override
    public double m_7772_() {
        return this.f_119575_;
    }

    @Override
    public double m_7780_() {
        return this.f_119576_;
    }

    @Override
    public double m_7778_() {
        return this.f_119577_;
    }
}
