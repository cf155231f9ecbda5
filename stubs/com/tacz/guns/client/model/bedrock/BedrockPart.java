// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.client.model.bedrock;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

/** A bone: its pivot in model pixels from its parent, and its turn in radians. */
public final class BedrockPart {
    private final BedrockPart parent;
    private final float x;
    private final float y;
    private final float z;
    private final float xRot;
    private final float yRot;

    public BedrockPart(BedrockPart parent, float x, float y, float z, float xRot, float yRot) {
        this.parent = parent;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xRot = xRot;
        this.yRot = yRot;
    }

    public BedrockPart getParent() {
        return parent;
    }

    public void translateAndRotateAndScale(PoseStack pose) {
        pose.translate(x / 16, y / 16, z / 16);
        pose.mulPose(new Quaternionf().rotationZYX(0, yRot, xRot));
    }
}
