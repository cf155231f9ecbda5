// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/** Draws items in hands; here each draw is only written down with where it was drawn. */
public class ItemInHandRenderer {
    public final List<String> drawn = new ArrayList<>();

    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
            PoseStack pose, MultiBufferSource buffers, int light) {
        if (stack.isEmpty()) return;
        Vector3f at = pose.last().pose().getTranslation(new Vector3f());
        drawn.add(String.format("%s %s at (%.2f, %.2f, %.2f)", context, stack, at.x, at.y, at.z));
    }

    /** One first-person arm with its item. */
    public void renderArmWithItem(AbstractClientPlayer player, float partialTick, float pitch, InteractionHand hand,
            float swingProgress, ItemStack stack, float equipProgress, PoseStack pose, MultiBufferSource buffers,
            int light) {
        boolean right = (hand == InteractionHand.MAIN_HAND) == (player.getMainArm() == HumanoidArm.RIGHT);
        pose.pushPose();
        pose.translate(right ? 0.56f : -0.56f, -0.52f - 0.6f * equipProgress, -0.72f);
        renderItem(player, stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, !right, pose, buffers, light);
        pose.popPose();
    }
}
