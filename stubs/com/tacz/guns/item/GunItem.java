// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.item;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;

import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** A gun: installed attachments are kept whole, with their own data, in the gun's Attachments tag. */
public final class GunItem extends Item implements IGun {
    private final AttachmentItem attachmentItem;
    private final Map<AttachmentType, ResourceLocation> builtIn;

    public GunItem(Properties properties, AttachmentItem attachmentItem, Map<AttachmentType, ResourceLocation> builtIn) {
        super(properties);
        this.attachmentItem = attachmentItem;
        this.builtIn = builtIn;
    }

    private static CompoundTag installed(ItemStack gun, AttachmentType type) {
        CustomData data = gun.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.copyTag().getCompound("Attachments").getCompound(type.name());
    }

    @Override
    public ItemStack getAttachment(RegistryAccess registries, ItemStack gun, AttachmentType type) {
        CompoundTag tag = installed(gun, type);
        if (tag.isEmpty()) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(attachmentItem);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    @Override
    public void installAttachment(RegistryAccess registries, ItemStack gun, ItemStack attachment) {
        IAttachment kind = IAttachment.getIAttachmentOrNull(attachment);
        CustomData data = attachment.get(DataComponents.CUSTOM_DATA);
        if (kind == null || data == null || kind.getType(attachment) == AttachmentType.NONE) return;
        CustomData.update(DataComponents.CUSTOM_DATA, gun, tag -> {
            CompoundTag all = tag.getCompound("Attachments");
            all.put(kind.getType(attachment).name(), data.copyTag());
            tag.put("Attachments", all);
        });
    }

    @Override
    public ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type) {
        ResourceLocation id = ResourceLocation.tryParse(installed(gun, type).getString("AttachmentId"));
        return id == null ? DefaultAssets.EMPTY_ATTACHMENT_ID : id;
    }

    @Override
    public ResourceLocation getBuiltInAttachmentId(ItemStack gun, AttachmentType type) {
        return builtIn.getOrDefault(type, DefaultAssets.EMPTY_ATTACHMENT_ID);
    }
}
