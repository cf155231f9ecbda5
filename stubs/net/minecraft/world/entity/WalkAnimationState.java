// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.entity;

public final class WalkAnimationState {
    public float position;
    public float speed;

    public float position(float partialTick) {
        return position;
    }

    public float speed(float partialTick) {
        return speed;
    }
}
