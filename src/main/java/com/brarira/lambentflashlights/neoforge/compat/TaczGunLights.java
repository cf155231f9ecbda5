/*
 * Decides on the client whether a TACZ gun has a light among its installed or built-in
 * attachments, and encodes where that light is, for the GunLights hook set up by register. Each
 * public query walks every attachment type except NONE and sends each attachment id through the
 * private light(ResourceLocation). That method checks the client config first and then several
 * name and model heuristics. Its answers go into a concurrent map that every caller shares and
 * that is never cleared, so once an id has been cached, a later config change does not alter its
 * answer.
 */
package com.brarira.lambentflashlights.neoforge.compat;

import com.brarira.lambentflashlights.client.ClientConfig;
import com.brarira.lambentflashlights.client.GunLights;
import com.brarira.lambentflashlights.item.GunLightData;
import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.model.BedrockAttachmentModel;
import com.tacz.guns.client.resource.index.ClientAttachmentIndex;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The {@link GunLights.Guns} view for TACZ guns: whether an installed or built-in attachment
 * carries a light, and where that light is mounted. Whether an attachment id is a light is decided
 * from the client config, its id, its display name and its model's bones.
 */
public final class TaczGunLights implements GunLights.Guns {
    /** Cached answer of whether each attachment id carries a light. */
    private static final Map<ResourceLocation, Boolean> KNOWN = new ConcurrentHashMap<>();

    /** TACZ attachment ids always treated as lights. */
    private static final Set<String> BUILT_IN = Set.of(
            "tacz:laser_nightstick", "tacz:laser_lopro", "tacz:laser_peq6", "tacz:laser_peq15", "tacz:grip_vertical_ranger");

    /** Bone names whose presence in an attachment model marks it as a light. */
    private static final String[] LAMP_BONES = {"flashlight", "flashlight_illuminated", "flash_illuminated"};

    private TaczGunLights() {
    }

    /**
     * Wires this implementation into {@link GunLights}.
     */
    public static void register() {
        GunLights.guns(new TaczGunLights());
    }

    @Override
    public boolean flashlight(ItemStack gun) {
        IGun iGun = IGun.getIGunOrNull(gun);
        if (iGun == null) {
            return false;
        }
        // Either an installed or a built-in attachment in any slot counts, and the first hit ends
        // the scan.
        for (AttachmentType type : AttachmentType.values()) {
            if (type == AttachmentType.NONE) {
                continue;
            }
            if (light(iGun.getAttachmentId(gun, type)) || light(iGun.getBuiltInAttachmentId(gun, type))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Where the gun's light sits: 0 for none, 1 for a built-in attachment, otherwise 2 plus the
     * index of the installed attachment's type. Installed attachments are checked first.
     */
    @Override
    public int where(ItemStack gun) {
        IGun iGun = IGun.getIGunOrNull(gun);
        if (iGun == null) {
            return GunLightData.NONE;
        }
        for (AttachmentType type : AttachmentType.values()) {
            if (type != AttachmentType.NONE && light(iGun.getAttachmentId(gun, type))) {
                // Example: a light installed in a type with ordinal 3 gives TaczAttachments.type
                // 4, so 6 is returned; installed lights always give 3 or more, which keeps them
                // apart from 0 and 1.
                return GunLightData.FITTED + TaczAttachments.type(type);
            }
        }
        // Reached only when no installed attachment is a light, so installed lights win over
        // built-in ones.
        for (AttachmentType type : AttachmentType.values()) {
            if (type != AttachmentType.NONE && light(iGun.getBuiltInAttachmentId(gun, type))) {
                return GunLightData.BUILT_IN;
            }
        }
        return GunLightData.NONE;
    }

    /**
     * Whether an attachment carries a light: a TACZ attachment is asked by its own id; otherwise
     * the answer is whether any of the gun's built-in attachments carries one.
     */
    public static boolean light(ItemStack attachment, ItemStack gun) {
        IAttachment iAttachment = IAttachment.getIAttachmentOrNull(attachment);
        if (iAttachment != null) {
            return light(iAttachment.getAttachmentId(attachment));
        }
        // Reached for stacks that are not TACZ attachments; the gun's built-in attachments then
        // decide.
        IGun iGun = IGun.getIGunOrNull(gun);
        if (iGun == null) {
            return false;
        }
        for (AttachmentType type : AttachmentType.values()) {
            if (type != AttachmentType.NONE && light(iGun.getBuiltInAttachmentId(gun, type))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether an attachment id carries a light. The config list and the auto-detect switch are
     * checked first, then the built-in set and a "flashlight" path, then the display name and
     * finally the model's bones. Answers are cached, except when the client has no index for the id.
     */
    private static boolean light(ResourceLocation id) {
        // Empty or absent ids are answered false without touching the cache.
        if (id == null || DefaultAssets.isEmptyAttachmentId(id)) {
            return false;
        }
        Boolean known = KNOWN.get(id);
        if (known != null) {
            return known;
        }
        // The id is lowercased before the config lookup.
        if (ClientConfig.gunLightAttachments().contains(id.toString().toLowerCase(Locale.ROOT))) {
            return remember(id, true);
        }
        // With auto-detect off, any id not in the config list is cached as not a light.
        if (!ClientConfig.gunLightAutoDetect()) {
            return remember(id, false);
        }
        // BUILT_IN is matched against the id as written, while the path test ignores case, so a
        // path such as attachment/Big_FlashLight passes.
        if (BUILT_IN.contains(id.toString()) || id.getPath().toLowerCase(Locale.ROOT).contains("flashlight")) {
            return remember(id, true);
        }
        Optional<ClientAttachmentIndex> index = TimelessAPI.getClientAttachmentIndex(id);
        // With no client index, the answer is false but is not cached, so a later call examines
        // the id again.
        if (index.isEmpty()) {
            return false;
        }
        String name = index.get().getName();
        // Both the raw name and its translated form are searched, which covers names stored as
        // translation keys.
        if (name != null && (name.toLowerCase(Locale.ROOT).contains("flashlight")
                || I18n.get(name).toLowerCase(Locale.ROOT).contains("flashlight"))) {
            return remember(id, true);
        }
        BedrockAttachmentModel model = index.get().getAttachmentModel();
        if (model != null) {
            // Any one of the lamp bones in the model is enough.
            for (String bone : LAMP_BONES) {
                if (model.getNode(bone) != null) {
                    return remember(id, true);
                }
            }
        }
        return remember(id, false);
    }

    private static boolean remember(ResourceLocation id, boolean light) {
        KNOWN.put(id, light);
        return light;
    }
}
