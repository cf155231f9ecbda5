// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import java.util.SequencedMap;

/** Where draws go; nothing is drawn here. */
public interface MultiBufferSource {
    static BufferSource immediateWithBuffers(SequencedMap<RenderType, ByteBufferBuilder> fixed, ByteBufferBuilder shared) {
        return new BufferSource(fixed);
    }

    final class BufferSource implements MultiBufferSource {
        private final SequencedMap<RenderType, ByteBufferBuilder> fixed;
        /** How many times the batch was drawn. */
        public int batches;

        BufferSource(SequencedMap<RenderType, ByteBufferBuilder> fixed) {
            this.fixed = fixed;
        }

        public SequencedMap<RenderType, ByteBufferBuilder> fixed() {
            return fixed;
        }

        public void endBatch() {
            batches++;
        }
    }
}
