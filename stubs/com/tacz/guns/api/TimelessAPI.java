// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.api;

import com.tacz.guns.client.resource.index.ClientAttachmentIndex;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class TimelessAPI {
    private static final Map<ResourceLocation, ClientAttachmentIndex> ATTACHMENTS = new HashMap<>();

    private TimelessAPI() {}

    /** Adds an attachment from a loaded gun pack. */
    public static void registerAttachment(ResourceLocation id, ClientAttachmentIndex index) {
        ATTACHMENTS.put(id, index);
    }

    public static Optional<ClientAttachmentIndex> getClientAttachmentIndex(ResourceLocation id) {
        return Optional.ofNullable(ATTACHMENTS.get(id));
    }
}
