/*
 * Drives and draws the first-person hand animation for a held light. tick compares the main-hand
 * light's state with the snapshot kept from the previous tick and plays at most one clip per tick,
 * in priority order: new rig, switch, bang, mode, queued clip. A queued clip follows after a
 * countdown of quiet ticks. render and active resolve the rig the same way, through the item's
 * registry path, and forward to FpHandsRig.
 */
package com.brarira.lambentflashlights.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brarira.lambentflashlights.item.LightData;
import com.brarira.lambentflashlights.item.LightItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

/**
 * First-person hands for held lights, drawn with a PackEngine rig when one exists for the light.
 * Each tick the rig's clip is chosen from changes in the held light's state: switching on or off,
 * being smacked, or changing mode.
 */
public final class FpHands {
    // Whether PackEngine is installed, checked without loading its classes.
    private static final boolean PACK_ENGINE = FpHands.class.getClassLoader()
            .getResource("com/brarira/packengine/client/PackEngineRig.class") != null;

    /**
     * Ticks from playing switch_off to the queued lowered clip.
     */
    private static final int SWITCH_OFF = 12;

    /**
     * Ticks smacking() stays true after a bang.
     */
    private static final int BANG = 14;

    /**
     * Ticks from playing mode_lowered to the queued lowered clip.
     */
    private static final int MODE = 8;

    /**
     * Rig name seen last tick; null forces the next rig seen to be set up afresh.
     */
    private static String held;

    private static boolean on;

    private static int mode;

    private static long toggled;

    private static long smacked;

    /**
     * Clip waiting to play once nextIn counts down; null when nothing is queued.
     */
    private static String next;

    private static int nextIn;

    // Ticks left of the bang animation.
    private static int bangLeft;

    private FpHands() {
    }

    private static String rig(ItemStack stack) {
        // PACK_ENGINE is tested first, so FpHandsRig, which calls PackEngine, is reached only when
        // PackEngine is present.
        if (!PACK_ENGINE || !(stack.getItem() instanceof LightItem)) {
            return null;
        }
        String name = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return FpHandsRig.has(name) ? name : null;
    }

    /**
     * True only for a right main arm, a non-spectator, a first-person camera and a light that has
     * a rig.
     */
    public static boolean active(ItemStack mainHand) {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null
                && mc.player.getMainArm() == HumanoidArm.RIGHT
                && !mc.player.isSpectator()
                && mc.options.getCameraType().isFirstPerson()
                && rig(mainHand) != null;
    }

    /** Whether the bang animation is still playing. */
    public static boolean smacking() {
        return bangLeft > 0;
    }

    public static void tick(Minecraft mc) {
        // Counted down on every tick, even with no player or rig, so a bang never stays stuck.
        if (bangLeft > 0) {
            bangLeft--;
        }
        if (mc.player == null) {
            held = null;
            return;
        }
        ItemStack stack = mc.player.getMainHandItem();
        String rig = rig(stack);
        if (rig == null) {
            held = null;
            return;
        }
        boolean nowOn = LightData.on(stack);
        long nowToggled = LightData.toggled(stack);
        long nowSmacked = LightData.smacked(stack);
        int nowMode = LightData.mode(stack);
        // A new rig drops any queued clip and bang, then starts idle if the light is on or lowered
        // with no transition if it is off.
        if (!rig.equals(held)) {
            held = rig;
            next = null;
            bangLeft = 0;
            if (nowOn) {
                FpHandsRig.stop(rig);
            } else {
                FpHandsRig.play(rig, "lowered", 0);
            }
        } else if (nowToggled != toggled && nowOn != on) {
            // Switching off goes on to the lowered clip once the switch clip has played.
            FpHandsRig.play(rig, nowOn ? "switch_on" : "switch_off", 2);
            next = nowOn ? null : "lowered";
            nextIn = SWITCH_OFF;
        } else if (nowSmacked != smacked && nowOn) {
            FpHandsRig.play(rig, "bang", 2);
            next = null;
            bangLeft = BANG;
        } else if (nowMode != mode) {
            FpHandsRig.play(rig, nowOn ? "mode" : "mode_lowered", 2);
            next = nowOn ? null : "lowered";
            nextIn = MODE;
        } else if (next != null && --nextIn <= 0) {
            FpHandsRig.play(rig, next, 2);
            next = null;
        }
        // The snapshot is taken on every tick that has a rig, so each change triggers once.
        on = nowOn;
        toggled = nowToggled;
        smacked = nowSmacked;
        mode = nowMode;
    }

    /**
     * Draws whenever a rig exists and does not check active().
     */
    public static void render(ItemStack mainHand, PoseStack pose, MultiBufferSource buffers,
                              int light) {
        String rig = rig(mainHand);
        if (rig != null) {
            FpHandsRig.render(rig, pose, buffers, light);
        }
    }
}
