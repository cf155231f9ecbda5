/*
 * Keeps the server-side settings as volatile statics, so any thread reads the latest values. They
 * keep their defaults until set replaces all five at once.
 */
package com.brarira.lambentflashlights;

public final class ServerConfig {

    /**
     * Name of the older properties file these settings may be read from.
     */
    public static final String LEGACY_FILE = "lambentflashlights-server.properties";

    private static volatile int batteryMinutes = 20;
    private static volatile boolean batteryDrain = true;
    private static volatile boolean entityShadows = true;
    private static volatile boolean blockShadows = true;
    /**
     * The default of -1 is also the lowest value set allows.
     */
    private static volatile int maxBeams = -1;

    private ServerConfig() {}

    public static int batteryMinutes() {
        return batteryMinutes;
    }

    public static boolean batteryDrain() {
        return batteryDrain;
    }

    public static boolean entityShadows() {
        return entityShadows;
    }

    public static boolean blockShadows() {
        return blockShadows;
    }

    public static int maxBeams() {
        return maxBeams;
    }

    /**
     * Each argument is clamped on its way in. For example, set(0, true, true, true, -5) stores 1
     * minute and a beam limit of -1. The three flags are stored unchanged.
     */
    public static void set(int batteryMinutes, boolean batteryDrain, boolean entityShadows, boolean blockShadows,
            int maxBeams) {
        ServerConfig.batteryMinutes = Math.max(1, batteryMinutes);
        ServerConfig.batteryDrain = batteryDrain;
        ServerConfig.entityShadows = entityShadows;
        ServerConfig.blockShadows = blockShadows;
        ServerConfig.maxBeams = Math.max(-1, maxBeams);
    }
}
