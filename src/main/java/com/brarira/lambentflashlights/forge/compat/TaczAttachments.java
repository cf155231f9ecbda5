/*
 * Adapts TACZ guns to GunLightData.Attachments by giving each attachment slot type an int code,
 * with 0 for none and any other type coded as its ordinal plus one. register hands one instance to
 * GunLightData. get decodes a code back into a slot and reads that slot's stack, and put installs
 * a stack on the gun.
 */
package com.brarira.lambentflashlights.forge.compat;

import com.brarira.lambentflashlights.item.GunLightData;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class TaczAttachments implements GunLightData.Attachments {
    /**
     * Enum values cached once; code n is looked up at index n - 1.
     */
    private static final AttachmentType[] TYPES = AttachmentType.values();

    private TaczAttachments() {
    }

    public static void register() {
        GunLightData.attachments(new TaczAttachments());
    }

    static int type(AttachmentType type) {
        // Ordinals start at 0, so adding one keeps every real type's code above the 0 kept for
        // NONE.
        return type == AttachmentType.NONE ? 0 : type.ordinal() + 1;
    }

    private static AttachmentType type(int type) {
        // Zero, negative or too-large codes all decode to NONE, as does the code of NONE's own
        // ordinal.
        return type > 0 && type <= TYPES.length ? TYPES[type - 1] : AttachmentType.NONE;
    }

    @Override
    public int types() {
        // Counts the codes 0 through TYPES.length.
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

        // An empty stack stands for "not a gun" and for "no slot", so callers need no null checks.
        return iGun == null || t == AttachmentType.NONE ? ItemStack.f_41583_ : iGun.getAttachment(gun, t);
    }

    @Override
    public void put(ItemStack gun, ItemStack attachment, Level level) {
        IGun iGun = IGun.getIGunOrNull(gun);

        if (iGun != null) {
            iGun.installAttachment(gun, attachment);
        }
    }
}
