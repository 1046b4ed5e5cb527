// Stands in for the game's SoundManager.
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

// Instead of playing sounds, each tick pulls one tick of audio from every sound's own stream (getStream).
public class SoundManager {

    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<SoundInstance, PlayingSound> playingSounds = new LinkedHashMap<>();

    public void m_120367_(SoundInstance instance) {
        // The returned events are ignored, so a sound never skips for resolving to null as the
        // game does.
        instance.m_6775_(this);
        if (instance.m_7769_() == 0.0F && !instance.m_7784_()) {
            return;
        }
        this.playingSounds.put(instance, new PlayingSound(instance.getStream(new SoundBufferLibrary(), instance.m_5891_(), false)));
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
        for (SoundInstance instance : this.getPlayingSounds()) {
            if (instance instanceof AbstractTickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    this.drop(instance, "stopped");
                    continue;
                }
            }
            // With no audio device keeping time, a tick waits for a stream that is still opening, and
            // pulls what the sound owes by then: a tick's worth of audio per tick on the whole.
            PlayingSound playing = this.playingSounds.get(instance);
            try {
                AudioStream stream = playing.stream.join();
                AudioFormat format = stream.m_6206_();
                // The game hands the stream to an audio channel; here bytes are pulled instead.
                // For example, 44100 frames a second of 4-byte frames gives 8820 bytes per tick at
                // 20 ticks a second.
                int bytesPerTick = (int) (format.getFrameRate() * format.getFrameSize()) / 20;
                long owed = ++playing.ticksPlayed * (long) bytesPerTick - playing.bytesPulled;
                if (owed <= 0) {
                    continue;
                }
                int bytesRead = stream.m_7118_((int) owed).remaining();
                if (bytesRead == 0) {
                    this.drop(instance, "stream ended");
                } else {
                    playing.bytesPulled += bytesRead;
                }
            } catch (IOException | RuntimeException exception) {
                this.drop(instance, "stream failed: " + exception);
            }
        }
    }

    public List<SoundInstance> getPlayingSounds() {
        return List.copyOf(this.playingSounds.keySet());
    }

    public long getBytesPulled(SoundInstance instance) {
        PlayingSound playing = this.playingSounds.get(instance);
        return playing == null ? -1L : playing.bytesPulled;
    }

    private void drop(SoundInstance instance, String reason) {
        PlayingSound playing = this.playingSounds.remove(instance);
        if (playing != null) {
            playing.stream.thenAccept(stream -> {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            });
            LOGGER.info("Stopped sound {} ({}) after {} bytes at volume {}, position ({}, {}, {})", instance, reason,
                    playing.bytesPulled, instance.m_7769_(), instance.m_7772_(), instance.m_7780_(),
                    instance.m_7778_());
        }
    }

    private static final class PlayingSound {
        private final CompletableFuture<AudioStream> stream;
        private long bytesPulled;
        private int ticksPlayed;

        private PlayingSound(CompletableFuture<AudioStream> stream) {
            this.stream = stream;
        }
    }
}
