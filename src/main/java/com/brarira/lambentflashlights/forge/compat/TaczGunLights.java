/*
 * Decides, on the client, whether a TACZ gun carries a flashlight, either in an attachment slot or
 * built into the gun, and reports where it sits. Each test comes down to light(ResourceLocation),
 * which checks an attachment id against the config list, a few known ids, its path, its display
 * name and its model bones. Every verdict it reaches is cached in a map shared by all callers,
 * except when the client index for the id is not loaded yet.
 */
package com.brarira.lambentflashlights.forge.compat;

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

public final class TaczGunLights implements GunLights.Guns {
    /**
     * Verdicts per attachment id, kept until restart; a concurrent map because any thread may
     * render or query.
     */
    private static final Map<ResourceLocation, Boolean> KNOWN = new ConcurrentHashMap<>();
    /**
     * Ids treated as lights when auto-detect is on, matched against the id's exact, case-sensitive
     * string.
     */
    private static final Set<String> BUILT_IN = Set.of(
            "tacz:laser_nightstick",
            "tacz:laser_lopro",
            "tacz:laser_peq6",
            "tacz:laser_peq15",
            "tacz:grip_vertical_ranger");
    /**
     * A model with any of these bones counts as a light.
     */
    private static final String[] LAMP_BONES = {"flashlight", "flashlight_illuminated", "flash_illuminated"};

    private TaczGunLights() {
    }

    public static void register() {
        GunLights.guns(new TaczGunLights());
    }

    /**
     * Checks installed and built-in attachments of every slot type and stops at the first light
     * found.
     */
    @Override
    public boolean flashlight(ItemStack gun) {
        IGun iGun = IGun.getIGunOrNull(gun);

        if (iGun == null) {
            return false;
        }

        for (AttachmentType type : AttachmentType.values()) {
            if (type != AttachmentType.NONE
                    && (light(iGun.getAttachmentId(gun, type)) || light(iGun.getBuiltInAttachmentId(gun, type)))) {
                return true;
            }
        }

        return false;
    }

    // 0: no light, 1: built-in light, 2 + slot type: light in an attachment slot
    @Override
    public int where(ItemStack gun) {
        IGun iGun = IGun.getIGunOrNull(gun);

        if (iGun == null) {
            return GunLightData.NONE;
        }

        // Installed attachments are searched before built-in ones, so a gun with both reports its
        // slot, for example 2 plus that slot's code.
        for (AttachmentType type : AttachmentType.values()) {
            if (type != AttachmentType.NONE && light(iGun.getAttachmentId(gun, type))) {
                return GunLightData.FITTED + TaczAttachments.type(type);
            }
        }

        for (AttachmentType type : AttachmentType.values()) {
            if (type != AttachmentType.NONE && light(iGun.getBuiltInAttachmentId(gun, type))) {
                return GunLightData.BUILT_IN;
            }
        }

        return GunLightData.NONE;
    }

    /**
     * When the stack is not an attachment item, which happens when a built-in part is rendered,
     * the gun's built-in attachments decide instead.
     */
    public static boolean light(ItemStack attachment, ItemStack gun) {
        IAttachment iAttachment = IAttachment.getIAttachmentOrNull(attachment);

        if (iAttachment != null) {
            return light(iAttachment.getAttachmentId(attachment));
        }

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
     * Checks run from cheapest to dearest, and the first one that decides stores its answer
     * through remember.
     */
    private static boolean light(ResourceLocation id) {
        if (id == null || DefaultAssets.isEmptyAttachmentId(id)) {
            return false;
        }

        Boolean known = KNOWN.get(id);

        if (known != null) {
            return known;
        }

        // The config list is checked before the auto-detect switch, so listed ids count as lights
        // even with detection off.
        if (ClientConfig.gunLightAttachments().contains(id.toString().toLowerCase(Locale.ROOT))) {
            return remember(id, true);
        }

        if (!ClientConfig.gunLightAutoDetect()) {
            return remember(id, false);
        }

        // Only the path is lowercased here; the BUILT_IN test uses the full id string as it
        // stands.
        if (BUILT_IN.contains(id.toString()) || id.m_135815_().toLowerCase(Locale.ROOT).contains("flashlight")) {
            return remember(id, true);
        }

        Optional<ClientAttachmentIndex> index = TimelessAPI.getClientAttachmentIndex(id);

        // not cached: the index may not be loaded yet
        if (index.isEmpty()) {
            return false;
        }

        String name = index.get().getName();

        // Both the raw name and its translation are checked, since the name may be a translation
        // key.
        if (name != null
                && (name.toLowerCase(Locale.ROOT).contains("flashlight")
                || I18n.m_118938_(name).toLowerCase(Locale.ROOT).contains("flashlight"))) {
            return remember(id, true);
        }

        BedrockAttachmentModel model = index.get().getAttachmentModel();

        if (model != null) {
            for (String bone : LAMP_BONES) {
                if (model.getNode(bone) != null) {
                    return remember(id, true);
                }
            }
        }

        return remember(id, false);
    }

    /**
     * Stores the verdict and passes it back, so each check can return in one statement.
     */
    private static boolean remember(ResourceLocation id, boolean light) {
        KNOWN.put(id, light);

        return light;
    }
}
