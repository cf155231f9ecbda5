/*
 * Records flashlight lens positions for TACZ guns rendered in third person by external gun
 * effects. renderThirdPerson's HEAD and RETURN hooks bracket a static field holding the gun being
 * drawn. The renderLasers hook reads it, finds a lens bone by name through a reflective index
 * lookup and sends the resulting matrix to GunLights. Outside a renderThirdPerson call the field
 * is empty, so the renderLasers hook does nothing there.
 */
package com.brarira.lambentflashlights.forge.compat.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brarira.lambentflashlights.client.GunLights;
import com.brarira.lambentflashlights.forge.compat.TaczGunLights;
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

@Mixin(value = ExternalGunEffects.class, remap = false)
public abstract class ExternalGunEffectsMixin {
    @Unique
    private static final String[] lambentflashlights$LENS =
            {"flashlight", "flashlight_illuminated", "flash_illuminated", "light", "laser_beam"};
    /**
     * Shared between the hooks below; set at the start of renderThirdPerson and reset to empty on
     * return.
     */
    @Unique
    private static ItemStack lambentflashlights$gun = ItemStack.f_41583_;
    /**
     * Resolved once from the class of the first instance seen, then reused for every later
     * instance.
     */
    @Unique
    private static Method lambentflashlights$getIndex;

    @Inject(method = "renderThirdPerson", at = @At("HEAD"))
    private static void lambentflashlights$gun(ExternalGunAppearance.Snapshot snapshot, PoseStack pose,
                                               MultiBufferSource buffers, int light, int overlay, CallbackInfo ci) {
        lambentflashlights$gun = snapshot.stack();
    }

    @Inject(method = "renderThirdPerson", at = @At("RETURN"))
    private static void lambentflashlights$gunDone(CallbackInfo ci) {
        lambentflashlights$gun = ItemStack.f_41583_;
    }

    @Inject(method = "renderLasers", at = @At("HEAD"))
    private static void lambentflashlights$lens(ExternalGunModel model, ItemStack attached, PoseStack pose,
                                                MultiBufferSource buffers, CallbackInfo ci) {
        ItemStack gun = lambentflashlights$gun;
        // This path is treated as a third-person right-hand render for both the wanted check and
        // capture.
        ItemDisplayContext context = ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;

        // Skips when no gun is recorded, nothing is attached, or the attached stack is the gun
        // itself.
        if (gun.m_41619_() || attached.m_41619_() || attached == gun || !GunLights.wanted(context)
                || !TaczGunLights.light(attached, gun)) {
            return;
        }

        DisplayGunModelInstance instance = model.displayInstance();
        // -1 means no bone; if no name matches, the pose below is the untouched incoming one.
        int lens = -1;

        for (String name : lambentflashlights$LENS) {
            lens = lambentflashlights$index(instance, name);

            if (lens >= 0) {
                break;
            }
        }

        Matrix4f at = lambentflashlights$pose(pose, instance, lens);
        int beam = lambentflashlights$index(instance, "laser_beam");

        // aim along the beam bone, but keep the lens position
        if (beam >= 0 && beam != lens) {
            Matrix4f aim = lambentflashlights$pose(pose, instance, beam);
            aim.setTranslation(at.m30(), at.m31(), at.m32());
            at = aim;
        }

        GunLights.capture(context, gun, at);
    }

    @Unique
    private static Matrix4f lambentflashlights$pose(PoseStack pose, DisplayGunModelInstance instance, int bone) {
        pose.m_85836_();

        if (bone >= 0) {
            SbmGunTransforms.applyBonePivot(pose, instance, bone);
            // After the bone pivot, X and Y are negated and Z kept, so the captured axes face the
            // other way in X and Y.
            pose.m_85841_(-1.0F, -1.0F, 1.0F);
        }

        Matrix4f at = new Matrix4f(pose.m_85850_().m_252922_());

        pose.m_85849_();

        return at;
    }

    // looked up reflectively; any failure means the bone is absent
    @Unique
    private static int lambentflashlights$index(DisplayGunModelInstance instance, String name) {
        try {
            if (lambentflashlights$getIndex == null) {
                lambentflashlights$getIndex = instance.getClass().getMethod("getIndex", String.class);
            }

            // getIndex's boxed result is unboxed here; a null result throws, which is caught and
            // treated as absent.
            return (int) lambentflashlights$getIndex.invoke(instance, name);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
    }
}
