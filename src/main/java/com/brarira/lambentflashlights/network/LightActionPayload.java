/*
 * Carries a single integer light action as a custom network payload, identified by the
 * light_action type id and serialized through its codec.
 */
package com.brarira.lambentflashlights.network;

import com.brarira.lambentflashlights.LambentFlashlights;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record LightActionPayload(int action) implements CustomPacketPayload {

    public static final Type<LightActionPayload> TYPE = new Type<>(LambentFlashlights.id("light_action"));

    /**
     * The action travels as one byte and is read back signed, so only values from -128 to 127
     * round-trip unchanged; 200 would arrive as -56.
     */
    public static final StreamCodec<FriendlyByteBuf, LightActionPayload> CODEC = StreamCodec.of(
            (buf, p) -> buf.writeByte(p.action),
            buf -> new LightActionPayload(buf.readByte())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
