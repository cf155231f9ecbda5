// Stand-in for the Lambent light renderer (not served here): only the members this project calls; it draws nothing and keeps what it is handed.
package com.brarira.lambent.client;

import com.brarira.lambent.api.LightFrame;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

public final class LambentClient {
    private record Source(int order, Consumer<LightFrame> collect) {}

    private static final List<Source> SOURCES = new ArrayList<>();

    private LambentClient() {}

    /** Adds a light source; sources are asked in rising order each frame. */
    public static void register(int order, Consumer<LightFrame> collect) {
        SOURCES.add(new Source(order, collect));
        SOURCES.sort(Comparator.comparingInt(Source::order));
    }

    /** Builds one frame: every source is handed the frame once. */
    public static LightFrame frame(Minecraft minecraft, float partialTick, float dt) {
        LightFrame frame = new LightFrame(minecraft, partialTick, dt);
        for (Source source : SOURCES) source.collect.accept(frame);
        return frame;
    }
}
