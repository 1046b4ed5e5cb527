// Stands in for the game's FriendlyByteBuf.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

// Varints are plain ints.
public class FriendlyByteBuf {
    /**
     * Capacity is fixed, so writing past 32767 bytes throws BufferOverflowException, where the
     * game's buffer grows.
     */
    private final ByteBuffer writer = ByteBuffer.allocate(32767);
    private final ByteBuffer reader = this.writer.duplicate();

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return this.m_130130_(pos.m_123341_()).m_130130_(pos.m_123342_()).m_130130_(pos.m_123343_());
    }

    public BlockPos m_130135_() {
        return new BlockPos(this.m_130242_(), this.m_130242_(), this.m_130242_());
    }

    public FriendlyByteBuf m_130070_(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        this.m_130130_(utf8.length).writer.put(utf8);
        return this;
    }

    public String m_130277_() {
        byte[] utf8 = new byte[this.m_130242_()];
        this.reader.get(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130130_(int value) {
        this.writer.putInt(value);
        return this;
    }

    public int m_130242_() {
        return this.reader.limit(this.writer.position()).getInt();
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return this.m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> enumClass) {
        return enumClass.getEnumConstants()[this.m_130242_()];
    }
}
