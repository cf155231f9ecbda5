// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.Component;

public final class I18n {
    private I18n() {}

    public static String get(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }
}
