// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
