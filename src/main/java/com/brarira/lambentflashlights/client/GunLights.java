/*
 * Keeps an optional gun hook, set through guns(), that tells whether a stack carries a flashlight
 * and where it sits. It also records where the gun's lens was drawn so a beam can start there.
 * capture() runs during item rendering and reads the lens pose from the render matrices.
 * First-person poses are kept in camera space, and third-person main-hand poses are kept in world
 * space per entity id. aim() uses a pose only if it is at most FRESH frames old, counted by
 * nextFrame(); otherwise it estimates one from the player's eye. level() must be given the world
 * projection, and drawing() must name the entity being drawn, before capture() runs.
 */
package com.brarira.lambentflashlights.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.brarira.lambentflashlights.item.BatteryItem;
import com.brarira.lambentflashlights.item.GunLightData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class GunLights {
  public interface Guns {

    boolean flashlight(ItemStack stack);

    int where(ItemStack stack);
  }

  private static Guns guns;

  private GunLights() {
  }

  public static void guns(Guns compat) {
    guns = compat;
  }

  public static boolean flashlight(ItemStack stack) {
    // The null check comes first, so the hook is never called when it is unset, and empty stacks
    // never reach it.
    return guns != null && ClientConfig.gunLights() && !stack.isEmpty() && guns.flashlight(stack);
  }

  public static int where(ItemStack stack) {
    // This returns 0 whenever flashlight() is false, so the hook's where() is only asked about
    // stacks it claims.
    return flashlight(stack) ? guns.where(stack) : GunLightData.NONE;
  }

  public static void tooltip(ItemStack stack, Level level, List<Component> lines) {
    if (guns == null || level == null || !GunLightData.gun(stack)) {
      return;
    }
    int energy;
    // A nonzero live position means the current energy is read; otherwise the stored energy is
    // used only if the stack is marked, and with neither no line is added.
    if (GunLightData.where(stack, level) != GunLightData.NONE) {
      energy = GunLightData.energy(stack, level);
    } else if (GunLightData.marked(stack)) {
      energy = GunLightData.stored(stack);
    } else {
      return;
    }
    lines.add(
        Component.translatable(
                "tooltip.lambentflashlights.gun_battery",
                BatteryItem.charge(energy).withStyle(s -> s.withColor(BatteryItem.color(energy))))
            .withStyle(ChatFormatting.GRAY));
  }

  // Lens poses captured while guns are drawn. A capture stays usable for FRESH
  // frames, so a frame or two without a draw keeps the last pose.
  private static final int FRESH = 3;
  /**
   * These hold m00 and m11 of the world projection. They start at 1, so a first-person capture
   * before level() runs is scaled by the hand projection alone.
   */
  private static float worldX = 1, worldY = 1;
  private static int frame;
  private static final Vector3f FIRST_AT = new Vector3f();
  private static final Vector3f FIRST_DIR = new Vector3f();
  /**
   * Half of MIN_VALUE keeps frame - firstFrame large and positive without overflowing, so no
   * first-person capture counts as fresh at start. Plain MIN_VALUE would wrap negative and pass
   * the FRESH check.
   */
  private static int firstFrame = Integer.MIN_VALUE / 2;
  /**
   * Third-person captures, keyed by entity id and replaced on each new capture.
   */
  private static final Map<Integer, Seen> HELD = new HashMap<>();

  private record Seen(Vec3 at, Vector3f dir, int frame) {
  }

  public static void level(Matrix4f projection) {
    worldX = projection.m00();
    worldY = projection.m11();
  }

  // The entity whose item render is in progress (third person).
  private static Entity drawing;

  public static void drawing(Entity entity) {
    drawing = entity;
  }

  static Entity drawing() {
    return drawing;
  }

  public static boolean wanted(ItemDisplayContext context) {
    // Captures are wanted in every first-person context, but in third person only for hand
    // contexts while an entity is being drawn.
    return guns != null
        && (context.firstPerson()
            || drawing != null
                && (context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                    || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND));
  }

  /**
   * Reads the lens position and axis out of the current model-view combined with
   * the lens transform.
   */
  public static void capture(ItemDisplayContext context, ItemStack gun, Matrix4f lens) {
    Matrix4f view = new Matrix4f(RenderSystem.getModelViewMatrix()).mul(lens);
    Vector3f at = view.getTranslation(new Vector3f());
    // The translation is the lens origin in camera space, and the lens's -Z axis is taken as the
    // beam axis.
    Vector3f dir = view.transformDirection(0, 0, -1, new Vector3f());

    // The first-person hand uses its own projection: rescale the lateral axes
    // from the hand projection to the world projection.
    if (context.firstPerson()) {
      Matrix4f hand = RenderSystem.getProjectionMatrix();
      // A point projects to m00*x/-z, so scaling x by hand/world keeps it on the same screen spot.
      // For example, at.x 0.1, hand m00 1.5 and world m00 1.2 give 0.125, and 1.2*0.125 equals
      // 1.5*0.1.
      float sx = hand.m00() / worldX, sy = hand.m11() / worldY;
      FIRST_AT.set(at.x * sx, at.y * sy, at.z);
      // Scaling only the lateral parts changes the length, hence the normalize.
      FIRST_DIR.set(dir.x * sx, dir.y * sy, dir.z).normalize();
      firstFrame = frame;
      return;
    }

    // Only a gun in the holder's main hand is remembered, stored in world space.
    if (drawing instanceof LivingEntity holder && ItemStack.isSameItem(holder.getMainHandItem(), gun)) {
      var camera = Minecraft.getInstance().gameRenderer.getMainCamera();
      // This matrix is a rotation only, so the result is camera-relative; adding the camera
      // position below makes it absolute.
      Matrix4f back = toWorld(camera);
      back.transformPosition(at);
      back.transformDirection(dir).normalize();
      HELD.put(
          drawing.getId(), new Seen(camera.getPosition().add(at.x, at.y, at.z), dir, frame));
    }
  }

  /** Rotation from camera space to camera-relative world space. */
  static Matrix4f toWorld(Camera camera) {
    return new Matrix4f().rotation(camera.rotation());
  }

  /** Call once per frame; stale held captures are pruned every 200 frames. */
  static void nextFrame() {
    frame++;
    // Between prunes, stale entries stay in the map, but aim() rejects them by age.
    if (frame % 200 == 0) HELD.values().removeIf(s -> frame - s.frame > FRESH);
  }

  /**
   * Where a beam for this player starts (relative to {@code eye}) and where it
   * points: a fresh capture when there is one, otherwise an estimate.
   */
  static void aim(
      Player player, boolean firstPerson, Camera camera, Vec3 eye, float pt,
      Vector3f at, Vector3f dir) {
    if (firstPerson) {
      if (frame - firstFrame <= FRESH) {
        Matrix4f back = toWorld(camera);
        // This rotates the camera-space capture into camera-relative world space.
        back.transformPosition(FIRST_AT, at);
        back.transformDirection(FIRST_DIR, dir).normalize();
        return;
      }
      Aim.firstPerson(camera, false, true, at, dir);
      // The estimate's direction is replaced by the camera's look, so only its start point is
      // kept.
      dir.set(camera.getLookVector());
      return;
    }

    Seen seen = HELD.get(player.getId());
    if (seen != null && frame - seen.frame <= FRESH) {
      // The stored position is absolute, so subtracting eye makes it relative to eye.
      at.set((float) (seen.at.x - eye.x), (float) (seen.at.y - eye.y), (float) (seen.at.z - eye.z));
      dir.set(seen.dir);
      return;
    }

    // No recent capture: start a little below, to the side of and ahead of the
    // player's eye, pointing where they look.
    Vec3 from = player.getEyePosition(pt);
    Vec3 v = player.getViewVector(pt);
    Vector3f look = new Vector3f((float) v.x, (float) v.y, (float) v.z);
    // Look crossed with up gives a horizontal side vector; for example, look (0,0,1) gives
    // (-1,0,0). Looking straight up or down gives a near-zero vector, hence the fallback.
    Vector3f side = new Vector3f(look).cross(0, 1, 0);
    if (side.lengthSquared() < 0.0001f) {
      side.set(1, 0, 0);
    }
    side.normalize().mul(0.12f);
    // Looking along +Z, this puts the start 0.12 to the side (-X), 0.2 down and 0.8 ahead of the
    // eye position.
    at.set((float) (from.x - eye.x), (float) (from.y - eye.y) - 0.2f, (float) (from.z - eye.z))
        .add(side)
        .add(new Vector3f(look).mul(0.8f));
    dir.set(look);
  }
}
