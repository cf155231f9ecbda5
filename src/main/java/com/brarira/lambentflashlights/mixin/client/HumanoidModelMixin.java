/*
 * Runs at the end of HumanoidModel.setupAnim and blends each arm holding a LightItem toward a pose
 * aimed along the head, weighted by how far Aim.raise says the lamp is raised. The main hand is
 * posed first, then the off hand on the opposite arm.
 */
package com.brarira.lambentflashlights.mixin.client;

import com.brarira.lambentflashlights.client.Aim;
import com.brarira.lambentflashlights.client.ClientConfig;
import com.brarira.lambentflashlights.item.LightItem;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Raises an arm holding a lamp so it points where the head looks.
 */
@Mixin(HumanoidModel.class)
public class HumanoidModelMixin {

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void lambentflashlights$aim(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                        float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // The pose is skipped when the config disables it, at zero age, and while the entity is
        // fall-flying or visually swimming.
        if (!ClientConfig.armPose() || ageInTicks == 0 || entity.isFallFlying() || entity.isVisuallySwimming()) {
            return;
        }
        // Game time plus the partial tick taken from the age.
        float time = entity.level().getGameTime() + (ageInTicks - Mth.floor(ageInTicks));
        // Only the fractional part of ageInTicks is kept as the partial tick: game time 1000 with
        // age 57.25 gives 1000.25.
        lambentflashlights$pose(entity, entity.getMainHandItem(), entity.getMainArm(), limbSwing, limbSwingAmount, time);
        lambentflashlights$pose(entity, entity.getOffhandItem(), entity.getMainArm().getOpposite(), limbSwing, limbSwingAmount, time);
    }

    /**
     * Blends the given arm towards the aimed pose by how far the lamp is raised.
     */
    @Unique
    private void lambentflashlights$pose(LivingEntity entity, ItemStack stack, HumanoidArm arm,
                                         float limbSwing, float limbSwingAmount, float time) {
        if (!(stack.getItem() instanceof LightItem)) return;
        float raised = Aim.raise(stack, time);
        if (raised <= 0) return;
        // The mixin instance is the HumanoidModel at runtime, so the cast reaches its arm and head
        // parts.
        HumanoidModel<?> self = (HumanoidModel<?>) (Object) this;
        ModelPart part = arm == HumanoidArm.RIGHT ? self.rightArm : self.leftArm;
        // Only the swinging arm carries the attack animation.
        float swing = Aim.swingArm(entity) == arm ? self.attackTime : 0;
        // The limb swing amount is capped at 1 before the pitch is computed.
        float pitch = Aim.armX(self.head.xRot, entity.isSprinting(), limbSwing, Math.min(1, limbSwingAmount), swing);
        // A raise of 0.5 puts each angle halfway between vanilla's pose and the aimed one; roll is
        // pulled toward 0.
        part.xRot = Mth.lerp(raised, part.xRot, pitch);
        part.yRot = Mth.lerp(raised, part.yRot, self.head.yRot);
        part.zRot = Mth.lerp(raised, part.zRot, 0);
    }
}
