// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.network;

import java.util.Arrays;

/** Bytes written in order and read back in the same order. */
public final class FriendlyByteBuf {
    private byte[] bytes = new byte[16];
    private int writeIndex;
    private int readIndex;

    public FriendlyByteBuf writeByte(int value) {
        if (writeIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writeIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("No byte left to read");
        return bytes[readIndex++];
    }

    public int readableBytes() {
        return writeIndex - readIndex;
    }
}
