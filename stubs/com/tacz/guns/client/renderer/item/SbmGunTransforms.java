// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.model.DisplayGunModelInstance;

import org.joml.Vector3f;

public final class SbmGunTransforms {
    private SbmGunTransforms() {}

    /** Moves the pose to a bone's pivot. */
    public static void applyBonePivot(PoseStack pose, DisplayGunModelInstance instance, int bone) {
        Vector3f pivot = instance.pivot(bone);
        pose.translate(pivot.x / 16, pivot.y / 16, pivot.z / 16);
    }
}
