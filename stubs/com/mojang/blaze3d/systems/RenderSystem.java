// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
    private static Matrix4f projection = new Matrix4f();

    private RenderSystem() {}

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }

    public static Matrix4f getModelViewMatrix() {
        return MODEL_VIEW;
    }

    public static Matrix4f getProjectionMatrix() {
        return projection;
    }

    public static void setProjectionMatrix(Matrix4f matrix) {
        projection = new Matrix4f(matrix);
    }
}
