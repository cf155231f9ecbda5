// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final int id;
    private final RandomSource random;
    protected final Level level;
    public int tickCount;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Pose pose = Pose.STANDING;
    private boolean sprinting;
    private boolean shiftKeyDown;

    protected Entity(Level level) {
        this(level, ++nextId);
    }

    /** A copy of an entity in another world, such as a client's, keeps its id. */
    protected Entity(Level level, int id) {
        this.level = level;
        this.id = id;
        // Seeded from the id, so an entity's random numbers repeat from run to run, unlike
        // Minecraft, which seeds each entity unpredictably.
        this.random = RandomSource.create(id);
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public RandomSource getRandom() {
        return random;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getEyeY() {
        return y + (pose == Pose.CROUCHING ? 1.27 : pose == Pose.SWIMMING || pose == Pose.FALL_FLYING ? 0.4 : 1.62);
    }

    /**
     * Here and in the next three methods the partial tick is ignored, unlike Minecraft, which
     * interpolates from the previous tick.
     */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(x, y, z);
    }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(x, getEyeY(), z);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getViewXRot(float partialTick) {
        return xRot;
    }

    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public double distanceToSqr(Vec3 at) {
        return at.distanceToSqr(new Vec3(x, y, z));
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean isCrouching() {
        return pose == Pose.CROUCHING;
    }

    public boolean isVisuallySwimming() {
        return pose == Pose.SWIMMING;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    /** Holding sneak crouches a standing entity. */
    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
        if (pose == Pose.STANDING || pose == Pose.CROUCHING) pose = down ? Pose.CROUCHING : Pose.STANDING;
    }

    public boolean isSpectator() {
        return false;
    }
}
