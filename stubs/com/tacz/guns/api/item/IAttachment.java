// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IAttachment {
    static IAttachment getIAttachmentOrNull(ItemStack stack) {
        return stack.getItem() instanceof IAttachment attachment ? attachment : null;
    }

    ResourceLocation getAttachmentId(ItemStack attachment);

    AttachmentType getType(ItemStack attachment);
}
