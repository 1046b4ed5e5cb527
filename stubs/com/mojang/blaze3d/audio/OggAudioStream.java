// Stands in for the game's OggAudioStream.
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

// Decodes with stb_vorbis's push-data calls, reading the input only as far as decoding needs.
public class OggAudioStream implements AudioStream {

    private final InputStream input;
    private final PointerBuffer channelSamples = BufferUtils.createPointerBuffer(1);
    // Undecoded input lies between position and limit.
    private ByteBuffer buffer = BufferUtils.createByteBuffer(0);
    private long decoder;
    private final AudioFormat format;

    public OggAudioStream(InputStream input) throws IOException {
        this.input = input;
        int[] consumed = new int[1];
        int[] error = {STBVorbis.VORBIS_need_more_data};
        // The header must come in one block, so the block grows until it opens.
        while (error[0] == STBVorbis.VORBIS_need_more_data && this.fill()) {
            this.decoder = STBVorbis.stb_vorbis_open_pushdata(this.buffer, consumed, error, null);
        }
        if (this.decoder == 0L) {
            throw new IOException("Cannot open Ogg Vorbis data, stb_vorbis error " + error[0]);
        }
        this.buffer.position(consumed[0]);
        STBVorbisInfo info = STBVorbis.stb_vorbis_get_info(this.decoder, STBVorbisInfo.create());
        this.format = new AudioFormat(info.sample_rate(), 16, info.channels(), true, false);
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
        while (output.size() < size) {
            int used = STBVorbis.stb_vorbis_decode_frame_pushdata(this.decoder, this.buffer, channels, this.channelSamples, samples);
            this.buffer.position(this.buffer.position() + used);
            int error = STBVorbis.stb_vorbis_get_error(this.decoder);
            if (error == STBVorbis.VORBIS_need_more_data) {
                if (!this.fill()) {
                    // A clean end leaves no partial page behind.
                    if (this.buffer.hasRemaining()) {
                        throw new IOException("Ogg Vorbis data ends inside a page");
                    }
                    break;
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
        // This returns a heap buffer, unlike the game's stream, whose buffers go to OpenAL and so
        // are direct.
        return ByteBuffer.wrap(output.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public void close() throws IOException {
        if (this.decoder != 0L) {
            STBVorbis.stb_vorbis_close(this.decoder);
            this.decoder = 0L;
        }
        this.input.close();
    }

    // False at the end of the input.
    private boolean fill() throws IOException {
        byte[] chunk = new byte[1024];
        int read = Math.max(this.input.read(chunk), 0);
        this.buffer = BufferUtils.createByteBuffer(this.buffer.remaining() + read).put(this.buffer).put(chunk, 0, read).flip();
        return read > 0;
    }
}
