// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.client.renderer.external;

import net.minecraft.world.item.ItemStack;

public final class ExternalGunAppearance {
    private ExternalGunAppearance() {}

    /** What a third-person gun looks like this frame. */
    public record Snapshot(ItemStack stack) {}
}
