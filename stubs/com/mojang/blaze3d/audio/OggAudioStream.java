// Stands in for the game's OggAudioStream (Minecraft 1.20.1).
package com.mojang.blaze3d.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.sounds.AudioStream;
import net.minecraft.util.Mth;

import org.lwjgl.BufferUtils;
import org.lwjgl.PointerBuffer;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.stb.STBVorbisInfo;
import org.lwjgl.system.MemoryUtil;

/**
 * Decodes Ogg Vorbis with stb_vorbis's push-data calls, reading the input only as far as decoding needs.
 */
public class OggAudioStream implements AudioStream {

    private static final int READ_CHUNK_BYTES = 1024;

    private final InputStream input;
    private final PointerBuffer channelSamples = BufferUtils.createPointerBuffer(1);
    // Undecoded input lies between position and limit.
    private ByteBuffer buffer = MemoryUtil.memAlloc(READ_CHUNK_BYTES).limit(0);
    private long decoder;
    private final AudioFormat format;
    private boolean ended;

    public OggAudioStream(InputStream input) throws IOException {
        this.input = input;
        try {
            int[] consumed = new int[1];
            int[] error = new int[1];
            // The header must come in one block from the start of the file, so the block grows until it opens.
            while (this.decoder == 0L) {
                if (!this.fill()) {
                    throw new IOException("Ogg Vorbis header ends early");
                }
                this.decoder = STBVorbis.stb_vorbis_open_pushdata(this.buffer, consumed, error, null);
                if (this.decoder == 0L && error[0] != STBVorbis.VORBIS_need_more_data) {
                    throw new IOException("Not Ogg Vorbis data, stb_vorbis error " + error[0]);
                }
            }
            this.buffer.position(this.buffer.position() + consumed[0]);
            try (STBVorbisInfo info = STBVorbisInfo.malloc()) {
                STBVorbis.stb_vorbis_get_info(this.decoder, info);
                this.format = new AudioFormat(info.sample_rate(), 16, info.channels(), true, false);
            }
        } catch (IOException exception) {
            this.close();
            throw exception;
        }
    }

    @Override
    public AudioFormat m_6206_() {
        return this.format;
    }

    @Override
    public ByteBuffer m_7118_(int size) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(size);
        int[] channels = new int[1];
        int[] samples = new int[1];
        while (output.size() < size && !this.ended) {
            int used = STBVorbis.stb_vorbis_decode_frame_pushdata(this.decoder, this.buffer, channels, this.channelSamples, samples);
            this.buffer.position(this.buffer.position() + used);
            int error = STBVorbis.stb_vorbis_get_error(this.decoder);
            if (error == STBVorbis.VORBIS_need_more_data) {
                if (!this.fill()) {
                    // A clean end leaves no partial page behind.
                    if (this.buffer.hasRemaining()) {
                        throw new IOException("Ogg Vorbis data ends inside a page");
                    }
                    this.ended = true;
                }
            } else if (error != 0) {
                throw new IOException("Cannot decode Ogg Vorbis data, stb_vorbis error " + error);
            } else if (samples[0] > 0) {
                PointerBuffer planes = this.channelSamples.getPointerBuffer(0, channels[0]);
                for (int frame = 0; frame < samples[0]; frame++) {
                    for (int channel = 0; channel < channels[0]; channel++) {
                        float sample = MemoryUtil.memGetFloat(planes.get(channel) + (long) frame * Float.BYTES);
                        int value = (int) (Mth.m_14008_(sample, -1.0D, 1.0D) * Short.MAX_VALUE);
                        output.write(value);
                        output.write(value >> 8);
                    }
                }
            }
        }
        return ByteBuffer.wrap(output.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public void close() throws IOException {
        if (this.decoder != 0L) {
            STBVorbis.stb_vorbis_close(this.decoder);
            this.decoder = 0L;
        }
        MemoryUtil.memFree(this.buffer);
        this.buffer = null;
        this.input.close();
    }

    // Appends one read of the input after the undecoded bytes; false at the end of the input.
    private boolean fill() throws IOException {
        byte[] chunk = new byte[READ_CHUNK_BYTES];
        int read = this.input.read(chunk);
        if (read < 0) {
            return false;
        }
        this.buffer.compact();
        if (this.buffer.remaining() < read) {
            this.buffer = MemoryUtil.memRealloc(this.buffer, this.buffer.capacity() * 2);
        }
        this.buffer.put(chunk, 0, read).flip();
        return true;
    }
}
