/*
 * Hooks ItemRenderer.render right after the model's centre is moved to the origin, where the pose
 * carries the display transform of the item's model, so model pixels / 16 land where the item is
 * drawn. Every item drawn on a model hands that pose to Lenses, which keeps the lens boxes of
 * lights on third-person models.
 */
package com.brarira.lambentflashlights.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brarira.lambentflashlights.client.Lenses;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Records the lens box of a light drawn on a model's hand or head. */
@Mixin(ItemRenderer.class)
public class ItemRendererMixin {

    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;translate(FFF)V",
            ordinal = 0, shift = At.Shift.AFTER))
    private void lambentflashlights$lens(ItemStack stack, ItemDisplayContext context, boolean left, PoseStack pose,
                                         MultiBufferSource buffers, int light, int overlay, BakedModel model,
                                         CallbackInfo ci) {
        Lenses.capture(context, left, stack, pose.last().pose());
    }
}
