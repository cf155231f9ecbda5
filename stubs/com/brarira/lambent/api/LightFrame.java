// Stand-in for the Lambent light renderer (not served here): only the members this project calls; it draws nothing and keeps what it is handed.
package com.brarira.lambent.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** One frame of lights: what the frame is seen from, and the spots, lenses and glows handed to it. */
public final class LightFrame {
    public static final int MAX_SPOTS = 64;
    public static final int MAX_LENSES = 16;
    public static final int MAX_GLOWS = 16;
    private static final Map<Integer, Float> FADES = new HashMap<>();

    private final Minecraft minecraft;
    private final float partialTick;
    private final float dt;
    public final List<Spot> spots = new ArrayList<>();
    public final List<Lens> lenses = new ArrayList<>();
    public final List<Glow> glows = new ArrayList<>();

    public LightFrame(Minecraft minecraft, float partialTick, float dt) {
        this.minecraft = minecraft;
        this.partialTick = partialTick;
        this.dt = dt;
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    public ClientLevel level() {
        return minecraft.level;
    }

    public Camera camera() {
        return minecraft.gameRenderer.getMainCamera();
    }

    public float partialTick() {
        return partialTick;
    }

    /** Seconds since the last frame. */
    public float dt() {
        return dt;
    }

    public Vec3 eye() {
        return camera().getPosition();
    }

    /** The light already falling at a point, as a colour. */
    public Vector3f ambient(Vec3 at) {
        float b = level().brightness;
        return new Vector3f(b, b, b);
    }

    /** How dark a point with this ambient light is, 0 (lit) to 1 (black). */
    public static float darkness(Vector3f ambient) {
        return 1 - Math.min(1, Math.max(ambient.x, Math.max(ambient.y, ambient.z)));
    }

    public float weather() {
        return level().rain;
    }

    /** A light's fade-in: starts at 0 and rises by rate each frame it is asked for, up to 1. */
    public float fade(int key, float rate) {
        return FADES.merge(key, rate, (was, step) -> Math.min(1, was + step));
    }

    /** Whether a sphere around a point relative to the eye can be in view. */
    public boolean mayShow(float x, float y, float z, float radius) {
        Vector3f to = new Vector3f(x, y, z);
        return to.length() <= radius || to.dot(camera().getLookVector()) > -radius;
    }

    public boolean spot(int key, Beam beam, Player player, Vector3f at, Vector3f dir, float shining, Vector3f color,
            Vector3f ambient, float bodyShadow, boolean volume, boolean entityShadows, boolean blockShadows) {
        if (spots.size() >= MAX_SPOTS) return false;
        spots.add(new Spot(key, beam, player, at, dir, shining, color, entityShadows, blockShadows));
        return true;
    }

    public boolean lensRoom() {
        return lenses.size() < MAX_LENSES;
    }

    public void lens(Lens lens) {
        lenses.add(lens);
    }

    public boolean glowRoom() {
        return glows.size() < MAX_GLOWS;
    }

    public void glow(Glow glow) {
        glows.add(glow);
    }

    public record Spot(int key, Beam beam, Player player, Vector3f at, Vector3f dir, float shining, Vector3f color,
            boolean entityShadows, boolean blockShadows) {}
}
