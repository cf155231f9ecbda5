// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_K = 75;
    public static final int KEY_U = 85;
    public static final int KEY_Y = 89;

    private InputConstants() {}

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {}
}
