// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.Entity;

/** Draws the world; the host's example does the drawing steps itself, around these calls. */
public class LevelRenderer {
    public void renderLevel() {}

    public void renderEntity(Entity entity, double x, double y, double z, float partialTick, PoseStack pose,
            MultiBufferSource buffers) {}
}
