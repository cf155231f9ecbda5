/*
 * Sets up one channel whose version string is "1" and which accepts a remote only if it reports
 * the same string. It registers a single client-to-server message with index 0. sendAction wraps
 * an int in a LightActionPayload and sends it. On the server the handler runs on the main thread
 * and passes the sending player and the action to LightActions.handle.
 */
package com.brarira.lambentflashlights.forge;

import com.brarira.lambentflashlights.LambentFlashlights;
import com.brarira.lambentflashlights.item.LightActions;
import com.brarira.lambentflashlights.network.LightActionPayload;

import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The one packet: register sets up the server's handling, sendAction sends it from the client.
 */
final class ForgeNetwork {
    private static final String PROTOCOL = "1";

    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            LambentFlashlights.id("main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    private ForgeNetwork() {
    }

    static void register() {
        CHANNEL.messageBuilder(LightActionPayload.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(LightActionPayload::encode)
                .decoder(LightActionPayload::decode)
                .consumerMainThread((message, context) -> {
                    // A message with no sending player is dropped.
                    if (context.get().getSender() != null) {
                        LightActions.handle(context.get().getSender(), message.action());
                    }
                })
                .add();
    }

    static void sendAction(int action) {
        CHANNEL.sendToServer(new LightActionPayload(action));
    }
}
