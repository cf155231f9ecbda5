/*
 * Holds the player's light settings as static volatile fields, so a value written on one thread is
 * seen by threads that read it later. Every getter returns the current value; set replaces them
 * all, field by field, from one call. Until set is called, the initial values apply.
 */
package com.brarira.lambentflashlights.client;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Client-side tuning values for the lights, with built-in defaults, replaced through
 * {@link #set}.
 */
public final class ClientConfig {
    public static final String LEGACY_FILE = "lambentflashlights-client.properties";

    /**
     * Multiplies held-light beam brightness in Beams.beam().
     */
    private static volatile float heldBrightness = 1.5f;

    /**
     * Multiplies gun-light beam brightness in Beams.gunBeam().
     */
    private static volatile float gunBrightness = 1.5f;

    private static volatile float beamSway = 1f;

    private static volatile boolean armPose = true;

    private static volatile boolean lensFlare = true;

    /**
     * Range around the camera, in world units, within which other players' lights are drawn; Beams
     * squares it before comparing.
     */
    private static volatile int otherBeamDistance = 64;

    private static volatile boolean gunLights = true;

    private static volatile boolean gunLightAutoDetect = true;

    private static volatile Set<String> gunLightAttachments = Set.of();

    private ClientConfig() {
    }

    public static float heldBrightness() {
        return heldBrightness;
    }

    public static float gunBrightness() {
        return gunBrightness;
    }

    public static float beamSway() {
        return beamSway;
    }

    public static boolean armPose() {
        return armPose;
    }

    public static boolean lensFlare() {
        return lensFlare;
    }

    public static int otherBeamDistance() {
        return otherBeamDistance;
    }

    public static boolean gunLights() {
        return gunLights;
    }

    public static boolean gunLightAutoDetect() {
        return gunLightAutoDetect;
    }

    public static Set<String> gunLightAttachments() {
        return gunLightAttachments;
    }

    /**
     * Doubles are narrowed to float on store.
     */
    public static void set(double heldBrightness, double gunBrightness, double beamSway,
                           boolean armPose, boolean lensFlare, int otherBeamDistance,
                           boolean gunLights, boolean gunLightAutoDetect,
                           Collection<? extends String> gunLightAttachments) {
        ClientConfig.heldBrightness = (float) heldBrightness;
        ClientConfig.gunBrightness = (float) gunBrightness;
        ClientConfig.beamSway = (float) beamSway;
        ClientConfig.armPose = armPose;
        ClientConfig.lensFlare = lensFlare;
        ClientConfig.otherBeamDistance = otherBeamDistance;
        ClientConfig.gunLights = gunLights;
        ClientConfig.gunLightAutoDetect = gunLightAutoDetect;
        // Trims, lower-cases with Locale.ROOT and drops blank ids into an unmodifiable set, so "
        // Mod:Light " and "mod:light" collapse to one entry.
        ClientConfig.gunLightAttachments = gunLightAttachments.stream()
                .map(id -> id.trim().toLowerCase(Locale.ROOT))
                .filter(id -> !id.isEmpty())
                .collect(Collectors.toUnmodifiableSet());
    }
}
