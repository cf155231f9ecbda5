// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package com.mojang.blaze3d.vertex;

/** Memory that vertices are built into. */
public final class ByteBufferBuilder {
    private final int capacity;

    public ByteBufferBuilder(int capacity) {
        this.capacity = capacity;
    }

    public int capacity() {
        return capacity;
    }
}
