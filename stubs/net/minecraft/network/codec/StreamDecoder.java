// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
