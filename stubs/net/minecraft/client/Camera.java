// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The view: at the entity's eye, or four blocks behind it when detached, turned as the entity looks. */
public final class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0, 0, 1);
    private final Vector3f up = new Vector3f(0, 1, 0);
    private final Vector3f left = new Vector3f(1, 0, 0);

    public void setup(Entity entity, boolean detached, float partialTick) {
        xRot = entity.getXRot();
        yRot = entity.getYRot();
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180), -xRot * ((float) Math.PI / 180), 0);
        rotation.transform(0, 0, -1, forwards);
        rotation.transform(0, 1, 0, up);
        rotation.transform(-1, 0, 0, left);
        Vec3 eye = entity.getEyePosition(partialTick);
        position = detached ? eye.add(-forwards.x * 4, -forwards.y * 4, -forwards.z * 4) : eye;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public Vector3f getLookVector() {
        return forwards;
    }

    public Vector3f getUpVector() {
        return up;
    }

    public Vector3f getLeftVector() {
        return left;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }
}
