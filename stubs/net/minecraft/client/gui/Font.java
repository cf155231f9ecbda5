// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Text metrics: every character is taken as six pixels wide. */
public final class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        return text.getString().length() * 6;
    }
}
