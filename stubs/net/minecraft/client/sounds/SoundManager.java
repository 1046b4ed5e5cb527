// Stands in for the game's SoundManager (Minecraft 1.20.1).
package net.minecraft.client.sounds;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

import org.slf4j.Logger;

/**
 * Plays only sounds that open their own stream (getStream), and instead of an audio device pulls one tick's worth of
 * audio from each stream per tick, counting the bytes.
 */
public class SoundManager {

    private static final Logger LOGGER = LogUtils.getLogger();

    private final SoundBufferLibrary soundBuffers = new SoundBufferLibrary();
    private final Map<SoundInstance, PlayingSound> playingSounds = new LinkedHashMap<>();

    public void m_120367_(SoundInstance instance) {
        instance.m_6775_(this);
        if (instance.m_7769_() == 0.0F && !instance.m_7784_()) {
            LOGGER.info("Skipped playing sound {}, volume was zero", instance);
            return;
        }
        this.playingSounds.put(instance, new PlayingSound(instance.getStream(this.soundBuffers, instance.m_5891_(), false)));
        LOGGER.info("Started sound {} at volume {}, position ({}, {}, {})", instance, instance.m_7769_(),
                instance.m_7772_(), instance.m_7780_(), instance.m_7778_());
    }

    public void m_120399_(SoundInstance instance) {
        this.drop(instance, "stopped");
    }

    public void m_120389_(boolean paused) {
        if (paused) {
            return;
        }
        for (SoundInstance instance : List.copyOf(this.playingSounds.keySet())) {
            if (instance instanceof AbstractTickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    this.drop(instance, "stopped");
                    continue;
                }
            }
            PlayingSound playing = this.playingSounds.get(instance);
            if (!playing.stream.isDone()) {
                continue;
            }
            try {
                AudioStream stream = playing.stream.join();
                AudioFormat format = stream.m_6206_();
                int bytesRead = stream.m_7118_((int) (format.getFrameRate() * format.getFrameSize()) / 20).remaining();
                if (bytesRead == 0) {
                    this.drop(instance, "stream ended");
                } else {
                    playing.bytesPulled += bytesRead;
                }
            } catch (IOException | RuntimeException exception) {
                LOGGER.warn("Sound {} failed to stream", instance, exception);
                this.drop(instance, "stream failed");
            }
        }
    }

    public boolean m_120403_(SoundInstance instance) {
        return this.playingSounds.containsKey(instance);
    }

    public List<SoundInstance> getPlayingSounds() {
        return List.copyOf(this.playingSounds.keySet());
    }

    public long getBytesPulled(SoundInstance instance) {
        PlayingSound playing = this.playingSounds.get(instance);
        return playing == null ? -1L : playing.bytesPulled;
    }

    // Closes the stream, now or once it has opened, and forgets the sound.
    private void drop(SoundInstance instance, String reason) {
        PlayingSound playing = this.playingSounds.remove(instance);
        if (playing == null) {
            return;
        }
        playing.stream.thenAccept(stream -> {
            try {
                stream.close();
            } catch (IOException exception) {
                LOGGER.warn("Could not close the stream of sound {}", instance, exception);
            }
        });
        LOGGER.info("Stopped sound {} ({}) after {} bytes at volume {}, position ({}, {}, {})", instance, reason,
                playing.bytesPulled, instance.m_7769_(), instance.m_7772_(), instance.m_7780_(), instance.m_7778_());
    }

    private static final class PlayingSound {

        private final CompletableFuture<AudioStream> stream;
        private long bytesPulled;

        private PlayingSound(CompletableFuture<AudioStream> stream) {
            this.stream = stream;
        }
    }
}
