// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.api;

import net.minecraft.resources.ResourceLocation;

public final class DefaultAssets {
    /** The id that stands for no attachment. */
    public static final ResourceLocation EMPTY_ATTACHMENT_ID = ResourceLocation.fromNamespaceAndPath("tacz", "empty");

    private DefaultAssets() {}

    public static boolean isEmptyAttachmentId(ResourceLocation id) {
        return EMPTY_ATTACHMENT_ID.equals(id);
    }
}
