/*
 * Registers the beam renderer at init, and on each client tick turns the three key mappings'
 * clicks into actions sent through Platform. It then syncs the held gun's light position to the
 * server and ticks FpHands. lit() backs an item property that reads 1 while a flashlight item
 * shines brightly.
 */
package com.brarira.lambentflashlights.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.brarira.lambentflashlights.LambentFlashlights;
import com.brarira.lambentflashlights.Platform;
import com.brarira.lambentflashlights.item.GunLightData;
import com.brarira.lambentflashlights.item.LightActions;
import com.brarira.lambentflashlights.item.LightItem;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Client-only wiring: init and the key polls. */
public final class LambentFlashlightsClient {

  public static final String CATEGORY = "key.categories.lambentflashlights";
  public static final KeyMapping TOGGLE =
      new KeyMapping("key.lambentflashlights.toggle", InputConstants.Type.KEYSYM, InputConstants.KEY_K, CATEGORY);
  public static final KeyMapping MODE =
      new KeyMapping("key.lambentflashlights.mode", InputConstants.Type.KEYSYM, InputConstants.KEY_U, CATEGORY);
  public static final KeyMapping SMACK =
      new KeyMapping("key.lambentflashlights.smack", InputConstants.Type.KEYSYM, InputConstants.KEY_Y, CATEGORY);

  /** Id of the "lit" item property. */
  public static final ResourceLocation LIT = LambentFlashlights.id("lit");

  /** The tick at which the gun light's position was last sent to the server. */
  private static int toldAt = -100;

  private LambentFlashlightsClient() {
  }

  public static void init() {
    Beams.register();
  }

  public static void tick(Minecraft mc) {
    // With no player, the key polls and gun sync are skipped and only FpHands ticks.
    if (mc.player == null) {
      FpHands.tick(mc);
      return;
    }
    // Each loop drains every queued click, so several presses in one tick send one action apiece.
    while (TOGGLE.consumeClick()) {
      // With a flashlight-carrying gun in the main hand, toggle the gun's light instead.
      boolean gun = GunLights.flashlight(mc.player.getMainHandItem());
      Platform.get().sendAction(gun ? LightActions.GUN : LightActions.TOGGLE);
    }
    while (MODE.consumeClick()) {
      Platform.get().sendAction(LightActions.MODE);
    }
    while (SMACK.consumeClick()) {
      Platform.get().sendAction(LightActions.SMACK);
    }
    tellGunLight(mc);
    FpHands.tick(mc);
  }

  /** Tells the server where the held gun's light sits when that differs from the item's data.
   *  Throttled and change-only. */
  private static void tellGunLight(Minecraft mc) {
    ItemStack gun = mc.player.getMainHandItem();
    int since = mc.player.tickCount - toldAt;
    // A new player entity restarts its tick count, so a negative gap is not throttled.
    if (mc.level == null || (since >= 0 && since < 20) || !GunLightData.gun(gun)) return;
    int where = GunLights.where(gun);
    // A send happens only when the hook's position differs from the item data, so an unchanged
    // position sends nothing.
    if (where == GunLightData.where(gun, mc.level)) return;
    // The position is sent as an offset from 16. Because GunLights.where gives 0 with no
    // flashlight, 16 itself is sent then.
    Platform.get().sendAction(LightActions.GUN_AT + where);
    // The throttle restarts only after an actual send.
    toldAt = mc.player.tickCount;
  }

  /** 1 while the light shines brighter than 0.2, else 0. */
  public static float lit(ItemStack stack, Level level, LivingEntity entity) {
    if (!(stack.getItem() instanceof LightItem light)) return 0; // not a flashlight item
    Level in = level != null ? level : Minecraft.getInstance().level; // level can come in null
    if (in == null) return 0; // not in a world
    // Without an entity, id 0 is passed to shining(); anything above 0.2 maps to 1.
    return light.shining(stack, entity == null ? 0 : entity.getId(), in.getGameTime()) > 0.2f ? 1f : 0f;
  }
}
