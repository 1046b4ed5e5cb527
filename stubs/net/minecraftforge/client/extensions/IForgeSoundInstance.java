// Stands in for Forge's IForgeSoundInstance.
package net.minecraftforge.client.extensions;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;

public interface IForgeSoundInstance {

    default CompletableFuture<AudioStream> getStream(SoundBufferLibrary soundBuffers, Sound sound, boolean looping) {
        // Always fails here; Forge's default loads the sound's stream.
        return CompletableFuture.failedFuture(new UnsupportedOperationException("No game sounds in the stand-in"));
    }
}
