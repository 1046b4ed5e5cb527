/*
 * Exercises the client's Ogg decoding. The duration cache measures songs in ticks from files under
 * the game folder and formats ticks as minutes and seconds. The audio stream can start partway
 * into a song and stops cleanly when its input fails. drain reads 4096-byte blocks until one comes
 * back empty, so its total is the decoded PCM size.
 */
package com.example.stagebox.client.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StageBoxOggAudioTest {

    /**
     * Test songs come from the stagebox_music folder on the classpath; a missing resource gives
     * null.
     */
    private static InputStream song(String name) {
        return StageBoxOggAudioTest.class.getResourceAsStream("/stagebox_music/" + name);
    }

    private static long drain(StageBoxOggAudioStream stream) throws IOException {
        long total = 0;
        // Stops at the first empty buffer, which the stream gives at the end.
        for (int read; (read = stream.m_7118_(4096).remaining()) > 0; ) {
            total += read;
        }
        return total;
    }

    @Test
    void durationIsMeasuredInTicksAndShownAsMinutesAndSeconds(@TempDir Path gameDir) throws Exception {
        // Points the game folder at the temp dir, so the cache looks for songs there.
        FMLPaths.loadAbsolutePaths(gameDir);
        Path song = gameDir.resolve("stagebox_music/Later/Added.ogg");
        assertEquals(0, StageBoxOggAudioCache.getDurationTicks("Later/Added.ogg"));
        Files.createDirectories(song.getParent());
        Files.copy(song("Chill/Midnight Drive.ogg"), song);
        // The same path gave 0 while the file was missing and gives 30 now, so the missing result
        // was not kept.
        assertEquals(30, StageBoxOggAudioCache.getDurationTicks("Later/Added.ogg"));
        Files.writeString(song.resolveSibling("Broken.ogg"), "not vorbis");
        assertEquals(0, StageBoxOggAudioCache.getDurationTicks("Later/Broken.ogg"));
        // 1310 ticks are 65.5 seconds, shown as 1:05 with the half second dropped.
        assertEquals("1:05", StageBoxOggAudioCache.formatTicks(1310));
        // A negative tick count shows as zero.
        assertEquals("0:00", StageBoxOggAudioCache.formatTicks(-20));
    }

    @Test
    void streamStartedPartwayGivesTheRestOfTheSong() throws Exception {
        // From the start the full 24000 bytes come out: 30 ticks, or 1.5 seconds, at 16000 bytes a
        // second.
        assertEquals(24000, drain(new StageBoxOggAudioStream(song("Chill/Midnight Drive.ogg"), 0)));
        // 10 ticks of 8 kHz mono 16-bit audio are 8000 bytes; the skip ends on a decoded block.
        long rest = drain(new StageBoxOggAudioStream(song("Chill/Midnight Drive.ogg"), 10));
        assertTrue(rest <= 16000 && rest > 14000, "rest " + rest);
        // Starting at tick 40, past the 30-tick end, gives nothing.
        assertEquals(0, drain(new StageBoxOggAudioStream(song("Chill/Midnight Drive.ogg"), 40)));
    }

    @Test
    void inputFailingPartwayGivesEmptyBuffersAndOneFailure() throws Exception {
        // The first 3000 bytes of the song, followed by a read that throws.
        byte[] start = Arrays.copyOf(song("Rock/Thunder.ogg").readAllBytes(), 3000);
        InputStream failing = new SequenceInputStream(new ByteArrayInputStream(start), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("disk gone");
            }
        });
        AtomicInteger failures = new AtomicInteger();
        StageBoxOggAudioStream stream = new StageBoxOggAudioStream(failing, 0, exception -> failures.incrementAndGet());
        // Only part of the song decodes before the input fails.
        assertTrue(drain(stream) < 22050);
        assertEquals(0, stream.m_7118_(4096).remaining());
        assertEquals(1, failures.get());
    }
}
