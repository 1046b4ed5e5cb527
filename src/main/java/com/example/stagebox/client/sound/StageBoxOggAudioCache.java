/*
 * Measures song lengths in game ticks by decoding the library's Ogg files, and caches each
 * positive result by song path. formatTicks renders a tick count as minutes and seconds.
 */
package com.example.stagebox.client.sound;

import com.example.stagebox.speaker.StageBoxMusicLibrary;
import com.mojang.blaze3d.audio.OggAudioStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StageBoxOggAudioCache {

    /**
     * The key is the song path exactly as passed, so differently spelled paths to one file are
     * measured separately.
     */
    private static final Map<String, Integer> DURATION_TICKS = new ConcurrentHashMap<>();

    private StageBoxOggAudioCache() {
    }

    // Measured once per path by decoding the whole file. A failure is not kept, so a song added later gets measured.
    public static int getDurationTicks(String songPath) {
        Integer cachedTicks = DURATION_TICKS.get(songPath);
        if (cachedTicks != null) {
            return cachedTicks;
        }
        Path songFile = StageBoxMusicLibrary.resolveSongFile(songPath);
        // A path that resolves to no file gives 0, the unknown duration.
        if (songFile == null) {
            return 0;
        }
        try (InputStream inputStream = Files.newInputStream(songFile);
             OggAudioStream audioStream = new OggAudioStream(inputStream)) {
            long bytes = 0L;
            // Reads chunks of 65536 bytes until an empty buffer comes back, summing the bytes
            // returned.
            for (ByteBuffer buffer = audioStream.m_7118_(65536); buffer.hasRemaining(); buffer = audioStream.m_7118_(65536)) {
                bytes += buffer.remaining();
            }
            // Example: 441000 bytes at 88200 bytes per second gives 441000 * 20 / 88200 = 100
            // ticks. The long arithmetic keeps bytes * 20 from overflowing before the cast.
            int ticks = (int) (bytes * 20 / StageBoxOggAudioStream.bytesPerSecond(audioStream.m_6206_()));
            if (ticks > 0) {
                DURATION_TICKS.put(songPath, ticks);
            }
            return ticks;
        } catch (IOException | RuntimeException exception) {
            return 0;
        }
    }

    // 2400 ticks gives "2:00"; a negative count shows as "0:00".
    public static String formatTicks(int ticks) {
        int seconds = Math.max(0, ticks) / 20;
        return seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60;
    }
}
