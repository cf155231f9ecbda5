// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.client.renderer.external;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.model.ExternalGunModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;

/** Third-person gun effects; drawing them draws nothing here. */
public class ExternalGunEffects {
    public static void renderThirdPerson(ExternalGunAppearance.Snapshot snapshot, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {}

    public static void renderLasers(ExternalGunModel model, ItemStack attached, PoseStack pose,
            MultiBufferSource buffers) {}
}
