/*
 * Hooks the start of TACZ's attachment model render to record a light pose for GunLights. When the
 * display context is wanted and the attachment counts as a light, it takes the first lens node
 * found in a fixed name order and builds that node's pose from the current pose stack. If a
 * separate laser_beam node exists, it keeps the lens position but takes the beam's orientation.
 * The render itself is not changed, and the pose stack is pushed and popped around each
 * computation.
 */
package com.brarira.lambentflashlights.neoforge.compat.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brarira.lambentflashlights.client.GunLights;
import com.brarira.lambentflashlights.neoforge.compat.TaczGunLights;
import com.tacz.guns.client.model.BedrockAttachmentModel;
import com.tacz.guns.client.model.bedrock.BedrockModel;
import com.tacz.guns.client.model.bedrock.BedrockPart;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives a lit TACZ attachment its lens from the attachment's own model: the first lamp node found
 * (the flashlight/illuminated bones, {@code light}, or {@code laser_beam}) gives the beam origin.
 */
@Mixin(value = BedrockAttachmentModel.class, remap = false)
public abstract class BedrockAttachmentModelMixin {
    @Unique
    private static final String[] LAMBENTFLASHLIGHTS$LENS = {"flashlight", "flashlight_illuminated", "flash_illuminated", "light", "laser_beam"};

    @Inject(method = "render(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/item/ItemDisplayContext;"
            + "Lnet/minecraft/client/renderer/RenderType;IIFLnet/minecraft/client/renderer/MultiBufferSource;)V", at = @At("HEAD"))
    private void lambentflashlights$lens(ItemStack attachment, ItemStack gun, PoseStack pose,
                                         ItemDisplayContext context, RenderType type,
                                         int light, int overlay, float alpha, MultiBufferSource buffers, CallbackInfo ci) {
        // A missing gun stack, an unwanted context or an attachment that is not a light skips the
        // capture entirely.
        if (gun == null || !GunLights.wanted(context) || !TaczGunLights.light(attachment, gun)) {
            return;
        }
        // The double cast is needed because the mixin class does not extend BedrockModel; at
        // runtime this is the target model.
        BedrockModel model = (BedrockModel) (Object) this;
        BedrockPart lens = null;
        for (String name : LAMBENTFLASHLIGHTS$LENS) {
            lens = model.getNode(name);
            if (lens != null) {
                break;
            }
        }
        // If no lens name matches, lens stays null and the pose is the model's current origin.
        Matrix4f at = lambentflashlights$pose(pose, lens);
        BedrockPart beam = model.getNode("laser_beam");
        // When laser_beam was itself the lens, its pose already carries the beam direction, so no
        // second pose is built.
        if (beam != null && beam != lens) {
            Matrix4f aim = lambentflashlights$pose(pose, beam);
            // Keep the lens point, take the beam's direction (as ExternalGunEffectsMixin does).
            aim.setTranslation(at.m30(), at.m31(), at.m32());
            at = aim;
        }
        GunLights.capture(context, gun, at);
    }

    /**
     * Pose of a node: the current stack transformed through each part from the root down to the
     * node; with no node, the current pose.
     */
    @Unique
    private static Matrix4f lambentflashlights$pose(PoseStack pose, BedrockPart bone) {
        pose.pushPose();
        if (bone != null) {
            List<BedrockPart> path = new ArrayList<>();
            // Walks up parent links and inserts each part at the front, so path runs from the root
            // down; a chain root, body, lamp is applied in that order, the way parents transform
            // their children.
            for (BedrockPart part = bone; part != null; part = part.getParent()) {
                path.add(0, part);
            }
            for (BedrockPart part : path) {
                part.translateAndRotateAndScale(pose);
            }
        }
        // Copied before popPose so that the returned matrix does not depend on the stack entry
        // afterwards.
        Matrix4f at = new Matrix4f(pose.last().pose());
        pose.popPose();
        return at;
    }
}
