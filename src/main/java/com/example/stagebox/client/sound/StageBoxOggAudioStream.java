/*
 * Wraps an Ogg decoder so a track can start part-way through and so read errors end playback
 * quietly instead of propagating. The constructor decodes and discards audio up to a tick offset,
 * turning ticks into bytes from the decoder's format at 20 ticks per second. After that, reads go
 * straight to the decoder until one fails. That failure is reported once through the handler, the
 * decoder is closed, and every later read returns an empty buffer. empty() gives a separate stream
 * with a fixed format and no data.
 */
package com.example.stagebox.client.sound;

import com.mojang.blaze3d.audio.OggAudioStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.function.Consumer;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.sounds.AudioStream;

public final class StageBoxOggAudioStream implements AudioStream {

    /**
     * Largest single discard read while seeking. A 2-second offset at 44.1 kHz, 16-bit stereo is
     * 352800 bytes, which takes five full chunks and then one of 25120 bytes.
     */
    private static final int SKIP_CHUNK_BYTES = 65536;
    private static final AudioFormat EMPTY_FORMAT = new AudioFormat(44100.0F, 16, 2, true, false);

    private final OggAudioStream delegate;
    private final Consumer<Throwable> failureHandler;
    /**
     * Set by handleFailure and never cleared. Once it is true, m_7118_ no longer touches the
     * closed decoder.
     */
    private boolean failed;

    public StageBoxOggAudioStream(InputStream inputStream, int startTicks) throws IOException {
        // With this handler, read failures are dropped after the stream closes itself.
        this(inputStream, startTicks, ignored -> {
        });
    }

    public StageBoxOggAudioStream(InputStream inputStream, int startTicks, Consumer<Throwable> failureHandler)
            throws IOException {
        this.delegate = new OggAudioStream(inputStream);
        this.failureHandler = failureHandler;
        // Errors while seeking close the delegate and leave the constructor as exceptions. They do
        // not go to the failure handler.
        try {
            skipToTick(startTicks);
        } catch (IOException | RuntimeException exception) {
            this.delegate.close();
            throw exception;
        }
    }

    public static AudioStream empty() {
        return new EmptyAudioStream();
    }

    @Override
    public AudioFormat m_6206_() {
        return this.delegate.m_6206_();
    }

    @Override
    public ByteBuffer m_7118_(int size) throws IOException {
        if (this.failed) {
            return ByteBuffer.allocate(0);
        }
        try {
            return this.delegate.m_7118_(size);
        } catch (IOException | RuntimeException exception) {
            // The exception does not reach the caller; it goes to the handler, and the caller gets
            // an empty buffer in its place.
            this.handleFailure(exception);
            return ByteBuffer.allocate(0);
        }
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    // Decodes and discards audio until the requested start position is reached.
    private void skipToTick(int startTicks) throws IOException {
        long bytesToSkip = ticksToBytes(this.delegate.m_6206_(), Math.max(0, startTicks));
        while (bytesToSkip > 0L) {
            int requestSize = (int) Math.min(SKIP_CHUNK_BYTES, bytesToSkip);
            ByteBuffer skippedBuffer = this.delegate.m_7118_(requestSize);
            int skippedBytes = skippedBuffer.remaining();
            // An empty read means the data ended before the offset. Seeking stops there, so later
            // reads start at the end of the data.
            if (skippedBytes <= 0) {
                return;
            }
            bytesToSkip -= skippedBytes;
        }
    }

    static long ticksToBytes(AudioFormat format, int ticks) {
        long bytesPerSecond = bytesPerSecond(format);
        // A tick count of 0 gives 0 bytes. The rounding keeps fractional results whole; for
        // example, 1 tick at 176400 bytes per second gives 8820.
        return Math.max(0L, Math.round(bytesPerSecond * (ticks / 20.0)));
    }

    static long bytesPerSecond(AudioFormat format) {
        // When the format reports no positive frame size, this assumes two bytes per channel, so
        // one channel gives 2. Channels below 1 count as 1.
        int frameSize = format.getFrameSize() > 0 ? format.getFrameSize() : Math.max(1, format.getChannels()) * 2;
        float frameRate = format.getFrameRate() > 0.0F ? format.getFrameRate() : format.getSampleRate();
        // Clamped to at least 1 byte per second.
        return Math.max(1L, Math.round(frameRate * frameSize));
    }

    private void handleFailure(Throwable exception) {
        if (!this.failed) {
            this.failed = true;
            this.failureHandler.accept(exception);
        }
        try {
            this.delegate.close();
        } catch (IOException ignored) {
        }
    }

    private static final class EmptyAudioStream implements AudioStream {

        @Override
        public AudioFormat m_6206_() {
            // Fixed 44.1 kHz, 16-bit, two-channel, signed, little-endian format, used because
            // there is no decoder to ask.
            return EMPTY_FORMAT;
        }

        @Override
        public ByteBuffer m_7118_(int size) {
            return ByteBuffer.allocate(0);
        }

        @Override
        public void close() {
        }
    }
}
