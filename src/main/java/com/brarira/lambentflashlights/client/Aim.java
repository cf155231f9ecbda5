/*
 * Works out where a light beam starts and which way it points, writing the results into vectors
 * the caller passes in. Start points are relative to the eye position passed in. firstPerson
 * builds the beam from the camera vectors. hand and head rebuild the player model transform
 * through body and carry a fixed model-space point and axis through it. loose only uses the view
 * vector. The hand paths blend the arm from a resting pose up to the aimed pose by raise, which
 * works from the stack's toggle time.
 */
package com.brarira.lambentflashlights.client;

import com.brarira.lambentflashlights.item.LightData;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class Aim {

    private static final float DEG = (float) Math.PI / 180f;
    /**
     * Scale factor matching the player model scale used in body.
     */
    private static final float SCALE = 15f / 16f;
    private static final float RAISE = 4f;
    private static final float SPRINT_DROP = 0.55f;
    private static final float REST = -0.31f;
    private static final float ARM_BOB = 0.025f;
    private static final float HAND_SIDE = 0.24f;
    private static final float HAND_DOWN = 0.26f;
    private static final float HAND_OUT = 0.3f;

    private Aim() { }

    // Smoothstep progress of the arm raise since the last toggle; reversed when the light is off.
    public static float raise(ItemStack stack, float time) {
        // With a toggle 2 time units ago, t is 2/4 = 0.5 and the smoothstep stays 0.5. With 1
        // unit, t is 0.25 and becomes 0.25·0.25·(3−0.5) = 0.15625.
        float t = Mth.clamp((time - LightData.toggled(stack)) / RAISE, 0f, 1f);
        t = t * t * (3f - 2f * t);
        return LightData.on(stack) ? t : 1f - t;
    }

    /**
     * Arm pitch in radians: head pitch minus π/2 points the arm along the view. Then it adds a
     * sprint offset, a walking bob and a swing term. At level gaze, with no movement and no
     * attack, the result is −π/2.
     */
    public static float armX(float headX, boolean sprinting, float walk, float walkSpeed, float attack) {
        return headX - Mth.HALF_PI
                + (sprinting ? SPRINT_DROP : 0f)
                + Mth.cos(walk * 0.6662f) * walkSpeed * ARM_BOB
                + Mth.sin(attack * (float) Math.PI) * 0.5f;
    }

    public static HumanoidArm swingArm(LivingEntity entity) {
        // An off-hand swing moves the arm opposite the main arm.
        return entity.swingingArm == InteractionHand.OFF_HAND ? entity.getMainArm().getOpposite() : entity.getMainArm();
    }

    /**
     * Only standing or crouching players who are neither elytra-flying nor swimming count as
     * upright.
     */
    public static boolean upright(Player p) {
        Pose pose = p.getPose();
        return (pose == Pose.STANDING || pose == Pose.CROUCHING) && !p.isFallFlying() && !p.isVisuallySwimming();
    }

    public static void firstPerson(Camera camera, boolean head, boolean right, Vector3f at, Vector3f dir) {
        Vector3f look = new Vector3f(camera.getLookVector());
        Vector3f up = new Vector3f(camera.getUpVector());
        if (head) {
            // A head beam starts slightly above and ahead of the camera and points straight along
            // the view.
            at.set(up).mul(0.12f).add(look.x * 0.04f, look.y * 0.04f, look.z * 0.04f);
            dir.set(look);
            return;
        }
        Vector3f side = new Vector3f(camera.getLeftVector()).mul(right ? -HAND_SIDE : HAND_SIDE);
        // up.mul and look.mul change those vectors in place; this is fine here because neither is
        // read again after this line.
        at.set(side).add(up.mul(-HAND_DOWN)).add(look.mul(HAND_OUT));
        // Aim at a point far along the lagging view direction so the beam trails the camera.
        Vec3 trail = Vec3.directionFromRotation(camera.getXRot() + Sway.lagPitch(), camera.getYRot() + Sway.lagYaw());
        // Because the target is 20 units out and the start is offset, the beam tilts slightly
        // toward the view line.
        dir.set((float) trail.x * 20f - at.x, (float) trail.y * 20f - at.y, (float) trail.z * 20f - at.z).normalize();
    }

    public static void hand(Player p, boolean right, ItemStack stack, float pt, float time, Vec3 eye,
            Vector3f at, Vector3f dir) {
        float body = Mth.rotLerp(pt, p.yBodyRotO, p.yBodyRot);
        float headX = p.getViewXRot(pt) * DEG;
        // Head yaw is taken relative to body yaw and wrapped, so a head at 350° over a body at 10°
        // gives −20° rather than 340°.
        float headY = Mth.wrapDegrees(Mth.rotLerp(pt, p.yHeadRotO, p.yHeadRot) - body) * DEG;
        float raise = raise(stack, time);

        HumanoidArm arm = right ? HumanoidArm.RIGHT : HumanoidArm.LEFT;
        // Only the arm that is swinging gets the attack term; the other arm swings with 0.
        float attack = swingArm(p) == arm ? p.getAttackAnim(pt) : 0f;
        // At raise 0 the pitch is the fixed REST value. At 1 it is the full aimed pitch from armX.
        float x = Mth.lerp(raise, REST,
                armX(headX, p.isSprinting(), p.walkAnimation.position(pt), Math.min(1f, p.walkAnimation.speed(pt)),
                        attack));
        float y = Mth.lerp(raise, 0f, headY);

        // Moves to the shoulder pivot, 5/16 to either side, set lower when crouching, then applies
        // the blended arm pitch and yaw.
        Matrix4f m = body(p, pt, body, eye)
                .translate((right ? -5f : 5f) / 16f, (p.isCrouching() ? 5.2f : 2f) / 16f, 0f)
                .rotate(new Quaternionf().rotationZYX(0f, y, x));
        // Carries a point near the far end of the arm out to the eye-relative space, which gives
        // the beam's start.
        m.transformPosition((right ? -1f : 1f) / 16f, 14f / 16f, -1f / 16f, at);
        // The arm's local +Y axis, after the same transform, becomes the beam direction.
        m.transformDirection(0f, 1f, 0f, dir).normalize();
    }

    public static void head(Player p, float pt, Vec3 eye, Vector3f at, Vector3f dir) {
        float body = Mth.rotLerp(pt, p.yBodyRotO, p.yBodyRot);
        float headX = p.getViewXRot(pt) * DEG;
        float headY = Mth.wrapDegrees(Mth.rotLerp(pt, p.yHeadRotO, p.yHeadRot) - body) * DEG;

        Matrix4f m = body(p, pt, body, eye)
                .translate(0f, (p.isCrouching() ? 4.2f : 0f) / 16f, 0f)
                .rotate(new Quaternionf().rotationZYX(0f, headY, headX));
        // A point in front of and below the head pivot, in model units, becomes the start of a
        // head-mounted beam.
        m.transformPosition(0f, -21f / 64f, -13f / 32f, at);
        m.transformDirection(0f, 0f, -1f, dir).normalize();
    }

    public static void loose(Player p, boolean head, boolean right, float pt, Vec3 eye, Vector3f at, Vector3f dir) {
        Vec3 from = p.getEyePosition(pt);
        Vec3 v = p.getViewVector(pt);
        Vector3f look = new Vector3f((float) v.x, (float) v.y, (float) v.z);

        Vector3f side = new Vector3f(look).cross(0f, 1f, 0f);
        // When looking almost straight up or down, look × worldUp is close to zero, so world X is
        // used as the side axis to keep the basis defined.
        if (side.lengthSquared() < 1.0E-4f) side.set(1f, 0f, 0f);
        side.normalize();
        Vector3f up = new Vector3f(side).cross(look).normalize();

        // A head beam sits 0.2 up and 0.25 forward. A hand beam sits 0.35 to one side, 0.55 down
        // and 0.5 forward.
        Vector3f offset = head
                ? up.mul(0.2f).add(new Vector3f(look).mul(0.25f))
                : side.mul(right ? 0.35f : -0.35f).add(0f, -0.55f, 0f).add(new Vector3f(look).mul(0.5f));

        // The player's interpolated eye can differ from the eye passed in, so the gap between them
        // is added before the offset.
        at.set((float) (from.x - eye.x), (float) (from.y - eye.y), (float) (from.z - eye.z)).add(offset);
        // The hand beam aims at a point 20 units along the view from the player's eye, so it tilts
        // back toward the view line. The head beam just follows the view.
        dir.set(look).mul(20f).sub(head ? new Vector3f() : offset).normalize();
    }

    // Player model space relative to the eye position, as used by the entity renderer.
    private static Matrix4f body(Player p, float pt, float bodyYaw, Vec3 eye) {
        // The crouch drop of 0.125 and the shift of −1.501 after scaling place the model origin
        // where hand and head expect their shoulder and head pivots.
        Vec3 pos = p.getPosition(pt);
        return new Matrix4f()
                .translate((float) (pos.x - eye.x), (float) (pos.y - eye.y) - (p.isCrouching() ? 0.125f : 0f),
                        (float) (pos.z - eye.z))
                .rotateY((180f - bodyYaw) * DEG)
                .scale(-SCALE, -SCALE, SCALE)
                .translate(0f, -1.501f, 0f);
    }
}
