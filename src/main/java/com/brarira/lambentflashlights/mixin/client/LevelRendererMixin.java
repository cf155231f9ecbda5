/*
 * Hooks LevelRenderer so GunLights receives the projection matrix at the start of each level
 * render, and knows which entity is being drawn during each renderEntity call.
 */
package com.brarira.lambentflashlights.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.brarira.lambentflashlights.client.GunLights;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Passes the projection matrix and the entity being drawn to {@link GunLights}. */
@Mixin(LevelRenderer.class)
public class LevelRendererMixin {

    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void lambentflashlights$level(CallbackInfo ci) {
        // This runs once at the head of each level render, before any entity is drawn.
        GunLights.level(RenderSystem.getProjectionMatrix());
    }

    /** Marks the entity currently being rendered, cleared again when it is done. */
    @Inject(method = "renderEntity", at = @At("HEAD"))
    private void lambentflashlights$entity(Entity entity, double x, double y, double z, float partialTick,
                                           PoseStack pose, MultiBufferSource buffers, CallbackInfo ci) {
        // Set at the head of each entity render, and paired with the null passed on return.
        GunLights.drawing(entity);
    }

    @Inject(method = "renderEntity", at = @At("RETURN"))
    private void lambentflashlights$entityDone(CallbackInfo ci) {
        // Clearing on return keeps the marked entity from leaking into rendering that follows.
        GunLights.drawing(null);
    }
}
