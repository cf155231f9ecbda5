// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.network.chat;

/** A text colour, 0xRRGGBB, or null for the default. */
public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int color) {
        return new Style(color);
    }
}
