/*
 * Captures light poses for TACZ attachments drawn on third-person gun models. Two injections into
 * renderThirdPerson store the snapshot's gun stack in a static field on entry and reset it to
 * EMPTY on return. renderLasers receives only the attached stack, so it reads that field to know
 * which gun to report. Node lookups go through a getIndex method found by reflection and kept in
 * another static field, and each pose is computed inside a push/pop pair so the render's stack is
 * left as it was.
 */
package com.brarira.lambentflashlights.neoforge.compat.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brarira.lambentflashlights.client.GunLights;
import com.brarira.lambentflashlights.neoforge.compat.TaczGunLights;
import com.tacz.guns.client.model.DisplayGunModelInstance;
import com.tacz.guns.client.model.ExternalGunModel;
import com.tacz.guns.client.renderer.external.ExternalGunAppearance;
import com.tacz.guns.client.renderer.external.ExternalGunEffects;
import com.tacz.guns.client.renderer.item.SbmGunTransforms;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives a lit third-person TACZ attachment its lens. The laser pass does not receive the gun, so
 * the gun being drawn is captured when the third-person render starts and cleared when it returns;
 * the lens is then taken from the first lamp node found in the attachment's displayed model.
 */
@Mixin(value = ExternalGunEffects.class, remap = false)
public abstract class ExternalGunEffectsMixin {
    @Unique
    private static final String[] LAMBENTFLASHLIGHTS$LENS = {"flashlight", "flashlight_illuminated", "flash_illuminated", "light", "laser_beam"};

    @Unique
    private static ItemStack lambentflashlights$gun = ItemStack.EMPTY;

    @Unique
    private static Method lambentflashlights$getIndex;

    @Inject(method = "renderThirdPerson", at = @At("HEAD"))
    private static void lambentflashlights$gun(ExternalGunAppearance.Snapshot snapshot, PoseStack pose, MultiBufferSource buffers, int light, int overlay, CallbackInfo ci) {
        lambentflashlights$gun = snapshot.stack();
    }

    @Inject(method = "renderThirdPerson", at = @At("RETURN"))
    private static void lambentflashlights$gunDone(CallbackInfo ci) {
        lambentflashlights$gun = ItemStack.EMPTY;
    }

    @Inject(method = "renderLasers", at = @At("HEAD"))
    private static void lambentflashlights$lens(ExternalGunModel model, ItemStack attached, PoseStack pose, MultiBufferSource buffers, CallbackInfo ci) {
        ItemStack gun = lambentflashlights$gun;
        // A fixed context: every capture from this path is reported as third-person right hand.
        ItemDisplayContext context = ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        // Only attachments get a lens, not the gun itself.
        if (gun.isEmpty() || attached.isEmpty() || attached == gun || !GunLights.wanted(context) || !TaczGunLights.light(attached, gun)) {
            return;
        }
        DisplayGunModelInstance instance = model.displayInstance();
        // -1 means not found; if no lens name resolves, it stays -1 and the pose is then the
        // current one.
        int lens = -1;
        for (String name : LAMBENTFLASHLIGHTS$LENS) {
            lens = lambentflashlights$index(instance, name);
            if (lens >= 0) {
                break;
            }
        }
        Matrix4f at = lambentflashlights$pose(pose, instance, lens);
        // Keep the lens point, take the beam's direction.
        int beam = lambentflashlights$index(instance, "laser_beam");
        // When laser_beam was itself the lens, its pose is used as is.
        if (beam >= 0 && beam != lens) {
            Matrix4f aim = lambentflashlights$pose(pose, instance, beam);
            aim.setTranslation(at.m30(), at.m31(), at.m32());
            at = aim;
        }
        GunLights.capture(context, gun, at);
    }

    /**
     * Pose of one displayed-model node: the current stack with the node's pivot applied and the
     * x and y axes flipped; with no node, the current pose.
     */
    @Unique
    private static Matrix4f lambentflashlights$pose(PoseStack pose, DisplayGunModelInstance instance, int bone) {
        pose.pushPose();
        if (bone >= 0) {
            SbmGunTransforms.applyBonePivot(pose, instance, bone);
            // A negative x and y scale turns the node frame half a turn about z after the pivot;
            // for example, the point (1, 2, 3) maps to (-1, -2, 3).
            pose.scale(-1.0F, -1.0F, 1.0F);
        }
        Matrix4f at = new Matrix4f(pose.last().pose());
        pose.popPose();
        return at;
    }

    /**
     * Index of the node named {@code name} in the instance, looked up through a reflected
     * {@code getIndex} method; -1 when the lookup fails.
     */
    @Unique
    private static int lambentflashlights$index(DisplayGunModelInstance instance, String name) {
        try {
            if (lambentflashlights$getIndex == null) {
                // Looked up on the first call from the first instance's class, and that method is
                // reused for every later instance.
                lambentflashlights$getIndex = instance.getClass().getMethod("getIndex", String.class);
            }
            // A null result fails when unboxed, and the catch turns that into -1, as it does a
            // missing method or a failed invoke.
            return (Integer) lambentflashlights$getIndex.invoke(instance, name);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A failed lookup leaves the field null, so the reflection is tried again on the next
            // call.
            return -1;
        }
    }
}
