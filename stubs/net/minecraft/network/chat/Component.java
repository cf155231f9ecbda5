// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown, translated through the loaded language. */
    String getString();

    Style getStyle();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
