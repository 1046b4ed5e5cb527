// Stands in for the game's FriendlyByteBuf (Minecraft 1.20.1).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return this.writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() {
        return new BlockPos(this.readInt(), this.readInt(), this.readInt());
    }

    public FriendlyByteBuf m_130070_(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        this.m_130130_(utf8.length);
        for (byte b : utf8) {
            this.put(b);
        }
        return this;
    }

    public String m_130277_() {
        int length = this.m_130242_();
        String value = new String(this.bytes, this.readerIndex, length, StandardCharsets.UTF_8);
        this.readerIndex += length;
        return value;
    }

    public FriendlyByteBuf m_130130_(int value) {
        // Seven bits a byte, low bits first; the high bit marks that more follow.
        while ((value & ~0x7F) != 0) {
            this.put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        this.put(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        int shift = 0;
        int b;
        do {
            b = this.get();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return this.m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> enumClass) {
        return enumClass.getEnumConstants()[this.m_130242_()];
    }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            this.put(value >>> shift);
        }
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | this.get();
        }
        return value;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        this.put(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return this.get() != 0;
    }

    private void put(int value) {
        if (this.writerIndex == this.bytes.length) {
            this.bytes = Arrays.copyOf(this.bytes, this.bytes.length * 2);
        }
        this.bytes[this.writerIndex++] = (byte) value;
    }

    private int get() {
        if (this.readerIndex >= this.writerIndex) {
            throw new IndexOutOfBoundsException("Read past the buffer's end at " + this.readerIndex);
        }
        return this.bytes[this.readerIndex++] & 0xFF;
    }
}
