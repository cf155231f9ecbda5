// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    static IGun getIGunOrNull(ItemStack stack) {
        return stack.getItem() instanceof IGun gun ? gun : null;
    }

    /** The attachment installed in a slot, or an empty stack. */
    ItemStack getAttachment(RegistryAccess registries, ItemStack gun, AttachmentType type);

    /** Installs the attachment in its own slot, replacing what was there. */
    void installAttachment(RegistryAccess registries, ItemStack gun, ItemStack attachment);

    ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type);

    ResourceLocation getBuiltInAttachmentId(ItemStack gun, AttachmentType type);
}
