// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.model.bedrock.BedrockModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** An attachment's model; drawing it draws nothing here. */
public class BedrockAttachmentModel extends BedrockModel {
    public void render(ItemStack attachment, ItemStack gun, PoseStack pose, ItemDisplayContext context, RenderType type,
            int light, int overlay, float alpha, MultiBufferSource buffers) {}
}
