package com.brarira.lambentflashlights.client;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.brarira.lambentflashlights.LambentFlashlights;
import com.brarira.packengine.client.PackEngineRig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SequencedMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * The PackEngine rig for one light's first-person hands, drawn through its own buffers.
 */
final class FpHandsRig {
    private static final String KEY = LambentFlashlights.MODID;

    private static final float ANCHOR_X = 0.56f;
    private static final float ANCHOR_Y = -0.52f;
    private static final float ANCHOR_Z = -0.72f;

    /**
     * Empty results are cached too, so a light without a rig is looked up only once.
     */
    private static final Map<String, ItemStack> STACKS = new HashMap<>();

    private static final Map<String, ByteBufferBuilder> MEMORY = new HashMap<>();

    private FpHandsRig() {
    }

    /**
     * For the light "torch" this looks up "packengine:lambentflashlights_torch_hands", with
     * "lambentflashlights_torch" as the second argument.
     */
    private static ItemStack stack(String light) {
        return STACKS.computeIfAbsent(light, name -> PackEngineRig.stack(
                BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(
                        "packengine:" + KEY + "_" + name + "_hands")),
                KEY + "_" + name));
    }

    static boolean has(String light) {
        return !stack(light).isEmpty();
    }

    static void play(String light, String clip, int transition) {
        PackEngineRig.play(stack(light), clip, transition);
    }

    static void stop(String light) {
        PackEngineRig.stop(stack(light));
    }

    static void render(String light, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        // Own buffers in a fixed order: solid skin, translucent sleeve, then the light's texture.
        ResourceLocation skin = mc.player.getSkin().texture();
        // A LinkedHashMap keeps insertion order for the fixed buffers.
        SequencedMap<RenderType, ByteBufferBuilder> fixed = new LinkedHashMap<>();
        fixed.put(RenderType.entitySolid(skin), memory("solid"));
        fixed.put(RenderType.entityTranslucent(skin), memory("sleeve"));
        fixed.put(RenderType.entityTranslucent(
                ResourceLocation.fromNamespaceAndPath(KEY, "textures/item/" + light + ".png")),
                memory("light"));
        // Render types outside the three fixed ones fall back to the shared buffer.
        MultiBufferSource.BufferSource own = MultiBufferSource.immediateWithBuffers(fixed, memory("shared"));
        pose.pushPose();
        // Offsets the model to a fixed hand anchor; push and pop keep the offset off the caller's
        // pose.
        pose.translate(ANCHOR_X, ANCHOR_Y, ANCHOR_Z);
        mc.getEntityRenderDispatcher().getItemInHandRenderer().renderItem(
                mc.player, stack(light), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                false, pose, own, packedLight);
        pose.popPose();
        // Draws everything batched above at once, after the pose is restored.
        own.endBatch();
    }

    private static ByteBufferBuilder memory(String name) {
        // Buffers are made on first use with 1536 bytes and then reused by name across frames.
        return MEMORY.computeIfAbsent(name, n -> new ByteBufferBuilder(1536));
    }
}
