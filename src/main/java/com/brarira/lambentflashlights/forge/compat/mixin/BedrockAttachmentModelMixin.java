/*
 * Hooks the start of TACZ's attachment model rendering to record where a flashlight's lens sits,
 * then passes that matrix to GunLights. It returns early unless a gun is present, the display
 * context is wanted and TaczGunLights counts the attachment as a light. The lens is the first bone
 * found from a fixed list, and when a separate laser_beam bone exists its rotation is used with
 * the lens position. The pose stack the renderer goes on to use is left as it was found.
 */
package com.brarira.lambentflashlights.forge.compat.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brarira.lambentflashlights.client.GunLights;
import com.brarira.lambentflashlights.forge.compat.TaczGunLights;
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

@Mixin(value = BedrockAttachmentModel.class, remap = false)
public abstract class BedrockAttachmentModelMixin {
    /**
     * Searched in order, so a flashlight bone beats the generic light and laser_beam bones.
     */
    @Unique
    private static final String[] lambentflashlights$LENS =
            {"flashlight", "flashlight_illuminated", "flash_illuminated", "light", "laser_beam"};

    @Inject(
            method = "render(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/item/ItemDisplayContext;Lnet/minecraft/client/renderer/RenderType;IIFLnet/minecraft/client/renderer/MultiBufferSource;)V",
            at = @At("HEAD"))
    private void lambentflashlights$lens(ItemStack attachment, ItemStack gun, PoseStack pose, ItemDisplayContext context,
                                         RenderType type, int light, int overlay, float alpha, MultiBufferSource buffers, CallbackInfo ci) {
        if (gun == null || !GunLights.wanted(context) || !TaczGunLights.light(attachment, gun)) {
            return;
        }

        // Mixin classes are merged into the target at runtime, so this cast to the model type
        // succeeds there.
        BedrockModel model = (BedrockModel) (Object) this;
        BedrockPart lens = null;

        for (String name : lambentflashlights$LENS) {
            lens = model.getNode(name);

            if (lens != null) {
                break;
            }
        }

        // If no listed bone exists, lens stays null and the matrix is just the incoming pose.
        Matrix4f at = lambentflashlights$pose(pose, lens);
        BedrockPart beam = model.getNode("laser_beam");

        // aim along the beam bone, but keep the lens position
        if (beam != null && beam != lens) {
            Matrix4f aim = lambentflashlights$pose(pose, beam);
            // Only the translation column is copied, so the beam bone keeps its rotation.
            aim.setTranslation(at.m30(), at.m31(), at.m32());
            at = aim;
        }

        GunLights.capture(context, gun, at);
    }

    @Unique
    private static Matrix4f lambentflashlights$pose(PoseStack pose, BedrockPart bone) {
        pose.m_85836_();

        if (bone != null) {
            List<BedrockPart> path = new ArrayList<>();

            for (BedrockPart part = bone; part != null; part = part.getParent()) {
                // Inserting at the front builds the chain root-first, the order in which each
                // parent's transform must be applied before its child's.
                path.add(0, part);
            }

            for (BedrockPart part : path) {
                part.translateAndRotateAndScale(pose);
            }
        }

        Matrix4f at = new Matrix4f(pose.m_85850_().m_252922_());

        pose.m_85849_();

        return at;
    }
}
