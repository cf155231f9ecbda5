// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.item;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.resource.index.ClientAttachmentIndex;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** One item for every attachment; which one a stack is sits in its AttachmentId tag. */
public final class AttachmentItem extends Item implements IAttachment {
    public AttachmentItem(Properties properties) {
        super(properties);
    }

    public ItemStack of(ResourceLocation id) {
        ItemStack stack = new ItemStack(this);
        CompoundTag tag = new CompoundTag();
        tag.putString("AttachmentId", id.toString());
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    @Override
    public ResourceLocation getAttachmentId(ItemStack attachment) {
        CustomData data = attachment.get(DataComponents.CUSTOM_DATA);
        ResourceLocation id = data == null ? null : ResourceLocation.tryParse(data.copyTag().getString("AttachmentId"));
        return id == null ? DefaultAssets.EMPTY_ATTACHMENT_ID : id;
    }

    @Override
    public AttachmentType getType(ItemStack attachment) {
        return TimelessAPI.getClientAttachmentIndex(getAttachmentId(attachment)).map(ClientAttachmentIndex::getType)
                .orElse(AttachmentType.NONE);
    }
}
