/*
 * Adapts TACZ gun stacks to the integer-indexed attachment interface of GunLightData. register
 * hands one instance to GunLightData, which can then test for guns and read or install attachments
 * by an int slot. Slot 0 stands for no type and each other slot maps to one TACZ attachment type,
 * so indexes made by the static type(AttachmentType) map back through the private type(int).
 */
package com.brarira.lambentflashlights.neoforge.compat;

import com.brarira.lambentflashlights.item.GunLightData;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The {@link GunLightData.Attachments} view over TACZ attachments: attachment types are passed as
 * integers and mapped to {@link AttachmentType}, with the matching {@code IGun} calls.
 */
public final class TaczAttachments implements GunLightData.Attachments {
    private static final AttachmentType[] TYPES = AttachmentType.values();

    private TaczAttachments() {
    }

    /**
     * Wires this implementation into {@link GunLightData}.
     */
    public static void register() {
        GunLightData.attachments(new TaczAttachments());
    }

    /**
     * Maps an {@link AttachmentType} to an integer index: 0 for {@code NONE}, otherwise the
     * type's ordinal plus one.
     */
    static int type(AttachmentType type) {
        return type == AttachmentType.NONE ? 0 : type.ordinal() + 1;
    }

    private static AttachmentType type(int type) {
        // Reverses the public mapping: index 1 gives TYPES[0], while 0, negatives and anything
        // above TYPES.length fall back to NONE, so out-of-range input never throws.
        return type > 0 && type <= TYPES.length ? TYPES[type - 1] : AttachmentType.NONE;
    }

    @Override
    public int types() {
        // Counts index 0 as well as one slot per enum constant, so valid indexes run from 0 to
        // TYPES.length.
        return TYPES.length + 1;
    }

    @Override
    public boolean isGun(ItemStack stack) {
        return IGun.getIGunOrNull(stack) != null;
    }

    @Override
    public ItemStack get(ItemStack gun, int type, Level level) {
        IGun iGun = IGun.getIGunOrNull(gun);
        AttachmentType t = type(type);
        // A non-gun stack or a slot that resolves to NONE yields EMPTY without asking TACZ.
        return iGun == null || t == AttachmentType.NONE ? ItemStack.EMPTY : iGun.getAttachment(level.registryAccess(), gun, t);
    }

    @Override
    public void put(ItemStack gun, ItemStack attachment, Level level) {
        IGun iGun = IGun.getIGunOrNull(gun);
        if (iGun != null) {
            // Non-gun stacks are ignored. No slot is passed, so TACZ picks where the attachment
            // goes.
            iGun.installAttachment(level.registryAccess(), gun, attachment);
        }
    }
}
