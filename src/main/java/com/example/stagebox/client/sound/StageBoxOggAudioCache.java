package com.example.stagebox.client.sound;

import com.example.stagebox.speaker.StageBoxMusicLibrary;
import com.mojang.blaze3d.audio.OggAudioStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Song lengths in ticks, measured once per path by decoding the whole file. Failures are not kept,
 * so a file added later gets measured.
 */
public final class StageBoxOggAudioCache {

    private static final int READ_CHUNK_BYTES = 65536;
    private static final Map<String, Integer> DURATION_TICKS = new ConcurrentHashMap<>();

    private StageBoxOggAudioCache() {
    }

    public static int getDurationTicks(String songPath) {
        Integer cachedTicks = DURATION_TICKS.get(songPath);
        if (cachedTicks != null) {
            return cachedTicks;
        }
        int ticks = measureDurationTicks(songPath);
        if (ticks > 0) {
            DURATION_TICKS.put(songPath, ticks);
        }
        return ticks;
    }

    // 2400 ticks gives "2:00"; a negative count shows as "0:00".
    public static String formatTicks(int ticks) {
        int seconds = Math.max(0, ticks) / 20;
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    private static int measureDurationTicks(String songPath) {
        Path songFile = StageBoxMusicLibrary.resolveSongFile(songPath);
        if (songFile == null || !Files.isRegularFile(songFile)) {
            return 0;
        }
        try (InputStream inputStream = Files.newInputStream(songFile);
             OggAudioStream audioStream = new OggAudioStream(inputStream)) {
            long bytes = 0L;
            for (ByteBuffer buffer = audioStream.m_7118_(READ_CHUNK_BYTES); buffer.hasRemaining(); buffer = audioStream.m_7118_(READ_CHUNK_BYTES)) {
                bytes += buffer.remaining();
            }
            return (int) (bytes * 20 / StageBoxOggAudioStream.bytesPerSecond(audioStream.m_6206_()));
        } catch (IOException | RuntimeException exception) {
            return 0;
        }
    }
}
