/*
 * Hooks ItemInHandRenderer.renderArmWithItem in first person. Main-hand items that FpHands claims
 * are drawn by FpHands inside a pose pushed and popped at the head, and vanilla rendering is
 * cancelled. For any other lit LightItem, the head pushes a sway-rotated pose and sets a flag, and
 * the tail injection pops it, so the two must stay paired.
 */
package com.brarira.lambentflashlights.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.brarira.lambentflashlights.client.FpHands;
import com.brarira.lambentflashlights.client.Sway;
import com.brarira.lambentflashlights.item.LightData;
import com.brarira.lambentflashlights.item.LightItem;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the sway lag to lit lamps in first person, and hands main-hand items that
 * {@link FpHands} handles over to its own renderer.
 */
@Mixin(ItemInHandRenderer.class)
public class ItemInHandRendererMixin {

    /** Whether the HEAD injection pushed a pose that the TAIL injection has to pop. */
    @Unique
    private boolean lambentflashlights$posed;

    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void lambentflashlights$sway(AbstractClientPlayer player, float partialTick, float pitch, InteractionHand hand,
                                         float swingProgress, ItemStack item, float equipProgress,
                                         PoseStack pose, MultiBufferSource buffers, int light, CallbackInfo ci) {
        if (hand == InteractionHand.MAIN_HAND && FpHands.active(item)) {
            pose.pushPose();
            // The FpHands path always uses the right-hand pivot side (1) for sway.
            if (Sway.active() && LightData.on(item)) lambentflashlights$turn(pose, 1f);
            // Equip offset and the swing jab, skipped while smacking.
            float jab = FpHands.smacking() ? 0f : Mth.sin(Mth.sqrt(swingProgress) * Mth.PI);
            // A full equipProgress lowers the item by 0.6.
            pose.translate(0, -0.6f * equipProgress - 0.05f * jab, -0.2f * jab);
            FpHands.render(item, pose, buffers, light);
            pose.popPose();
            // After cancelling, the tail injection does not run for this call, so this branch
            // balances its own push and pop.
            ci.cancel();
            return;
        }
        // The flag tells the tail injection whether a pose must be popped.
        lambentflashlights$posed = Sway.active() && item.getItem() instanceof LightItem && LightData.on(item);
        if (!lambentflashlights$posed) return;
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND
                ? player.getMainArm() : player.getMainArm().getOpposite();
        pose.pushPose();
        // The pivot is mirrored for the left arm.
        lambentflashlights$turn(pose, arm == HumanoidArm.RIGHT ? 1f : -1f);
    }

    /**
     * Rotates the pose by the sway lag about a pivot in front of the hand.
     */
    @Unique
    private static void lambentflashlights$turn(PoseStack pose, float side) {
        // Moving to the pivot, rotating by the lag, then moving back makes the lamp turn about a
        // point in front of the hand instead of the origin.
        pose.translate(0.56f * side, -0.52f, -0.72f);
        pose.mulPose(Axis.YP.rotationDegrees(-Sway.lagYaw()));
        pose.mulPose(Axis.XP.rotationDegrees(-Sway.lagPitch()));
        pose.translate(-0.56f * side, 0.52f, 0.72f);
    }

    @Inject(method = "renderArmWithItem", at = @At("TAIL"))
    private void lambentflashlights$unsway(AbstractClientPlayer player, float partialTick, float pitch, InteractionHand hand,
                                           float swingProgress, ItemStack item, float equipProgress,
                                           PoseStack pose, MultiBufferSource buffers, int light, CallbackInfo ci) {
        // The flag is reset after each call so a later call without a push never pops.
        if (lambentflashlights$posed) pose.popPose();
        lambentflashlights$posed = false;
    }
}
