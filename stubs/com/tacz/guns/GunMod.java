// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns;

import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.item.AttachmentItem;
import com.tacz.guns.item.GunItem;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Registers the gun mod's items: a gun, and the one item all attachments share. */
public final class GunMod {
    public static AttachmentItem ATTACHMENT;
    public static GunItem GUN;

    private GunMod() {}

    public static void registerItems() {
        ATTACHMENT = BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("tacz", "attachment"),
                new AttachmentItem(new Item.Properties().stacksTo(1)));
        GUN = BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("tacz", "modern_kinetic_gun"),
                new GunItem(new Item.Properties().stacksTo(1), ATTACHMENT, Map.<AttachmentType, ResourceLocation>of()));
    }
}
