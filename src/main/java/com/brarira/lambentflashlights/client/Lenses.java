/*
 * Records where each light's lens box sits while a light item is drawn on a third-person model's
 * hand or head. It uses the entity named by GunLights.drawing() and keys the result by entity id
 * and slot. capture() turns the eight box corners and the -Z axis into world space. box() returns
 * them relative to a given eye, but only while they are at most FRESH frames old; nextFrame()
 * advances the shared counter and prunes.
 */
package com.brarira.lambentflashlights.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.brarira.lambentflashlights.item.HeadlampItem;
import com.brarira.lambentflashlights.item.LightItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Where each light's lens sits on a drawn third-person model, captured from the
 * matrices the item was drawn with.
 */
public final class Lenses {
  private Lenses() {
  }

  // Lens boxes in model pixels: min x, y, z then max x, y, z.
  private static final float[] LED = {6, 6, 2, 10, 10, 3}; // LED light
  private static final float[] OLD = {5, 5, 1, 11, 11, 2}; // bulb light
  private static final float[] HEAD = {6, 9, -1, 10, 11, 0}; // headlamp

  private record Seen(Vec3[] corners, Vector3f dir, int frame) {
  }

  /**
   * Keys come from key(); each capture overwrites the last one for that entity and slot.
   */
  private static final Map<Long, Seen> SEEN = new HashMap<>();
  private static int frame;

  /** Records the lens box corners and axis in world space as the item draws. */
  public static void capture(ItemDisplayContext context, boolean left, ItemStack stack, Matrix4f pose) {
    // Captures happen only for light items drawn on a living entity named by GunLights.drawing().
    if (!(stack.getItem() instanceof LightItem light)) return;
    if (!(GunLights.drawing() instanceof LivingEntity who)) return;
    // Slot 2 is the head; in the hands, 0 is the main hand and 1 the off hand.
    int slot;
    if (context == ItemDisplayContext.HEAD) slot = 2;
    else if (context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
          || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
      // The slot is 0 when the drawn hand is the main arm. For example, a right-handed holder
      // drawn in the left hand has left true but the main arm is not LEFT, so slot 1.
      slot = left == (who.getMainArm() == HumanoidArm.LEFT) ? 0 : 1;
    } else return;

    float[] box = light instanceof HeadlampItem ? HEAD : light.bulb() ? OLD : LED;
    Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
    // Camera rotation times model-view times pose maps model units to camera-relative world space.
    Matrix4f toWorld = GunLights.toWorld(camera).mul(RenderSystem.getModelViewMatrix()).mul(pose);
    // Corners are camera-relative after the transform; store them in world space.
    Vec3 eye = camera.getPosition();
    Vec3[] corners = new Vec3[8];
    Vector3f out = new Vector3f();
    for (int i = 0; i < 8; i++) {
      // Bit 0 picks max x, bit 1 picks max y, and bit 2 picks min z, not max. For example, i = 5
      // uses max x, min y and min z. The divide by 16 turns model pixels into block units.
      toWorld.transformPosition(box[(i & 1) != 0 ? 3 : 0] / 16f,
          box[(i & 2) != 0 ? 4 : 1] / 16f,
          box[(i & 4) != 0 ? 2 : 5] / 16f, out);
      corners[i] = eye.add(out.x, out.y, out.z);
    }
    Vector3f dir = toWorld.transformDirection(0, 0, -1, new Vector3f()).normalize();
    SEEN.put(key(who.getId(), slot), new Seen(corners, dir, frame));
  }

  // A capture stays usable for this many frames.
  private static final int FRESH = 3;

  /** Call once per frame; stale captures are pruned every 200 frames. */
  static void nextFrame() {
    frame++;
    if (frame % 200 == 0) SEEN.values().removeIf(s -> frame - s.frame > FRESH);
  }

  /** This holder's lens box relative to {@code eye}, if captured recently. */
  static boolean box(Player who, int slot, Vec3 eye, Vector3f[] out, Vector3f dir) {
    Seen seen = SEEN.get(key(who.getId(), slot));
    // Entries older than FRESH may still sit in the map until the next prune, so age is checked
    // here.
    if (seen == null || frame - seen.frame > FRESH) return false;
    for (int i = 0; i < 8; i++) {
      Vec3 w = seen.corners[i];
      // out needs at least eight slots, and each is filled with a new vector.
      out[i] = new Vector3f((float) (w.x - eye.x), (float) (w.y - eye.y), (float) (w.z - eye.z));
    }
    dir.set(seen.dir);
    return true;
  }

  private static long key(int entity, int slot) {
    // Slots are 0 to 2, so a multiplier of 4 keeps keys distinct per entity; for example, id 7 and
    // slot 2 give 30. Long arithmetic keeps large ids from overflowing.
    return entity * 4L + slot;
  }
}
