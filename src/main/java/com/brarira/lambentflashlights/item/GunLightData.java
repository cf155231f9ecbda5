/*
 * Tracks the light on a gun item: an off flag, where the light is mounted and its charge, all kept
 * as custom data tags. where() checks the gun's own flag first, then scans attachment types from 1
 * upward for the first marked stack. It relies on the Attachments access installed through
 * attachments(); until then, the methods that use it return NONE, false or nothing. The charge
 * lives on the holder stack, and an attachment holder is written back onto the gun with put. tick
 * drains the charge, swap trades it with a battery, and mark moves the light's position.
 */
package com.brarira.lambentflashlights.item;

import com.brarira.lambentflashlights.LambentFlashlights;
import com.brarira.lambentflashlights.ServerConfig;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * The light on a TaCZ gun: whether it is switched off, where it is mounted (on the gun itself or
 * on one of its attachments), and the charge of its battery.
 */
public final class GunLightData {
    /** Where the light is mounted: nowhere, on the gun itself, or {@code FITTED + attachment type}. */
    public static final int NONE = 0;
    public static final int BUILT_IN = 1;
    public static final int FITTED = 2;

    private static final String OFF = "LambentGunLightOff";
    private static final String LIGHT = "LambentGunLight";
    /**
     * This key is separate from the "Energy" key that batteries and lights use.
     */
    private static final String ENERGY = "LambentGunLightEnergy";

    /**
     * This is null until attachments() is called, and each method that uses it checks for null
     * first.
     */
    private static Attachments attachments;

    private GunLightData() {}

    /** Installs the access to gun attachments. */
    public static void attachments(Attachments compat) {
        attachments = compat;
    }

    public static boolean gun(ItemStack stack) {
        // An item counts as a gun by its registry namespace alone; empty stacks never count.
        return !stack.isEmpty() && "tacz".equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace());
    }

    public static boolean off(ItemStack gun) {
        CustomData data = gun.get(DataComponents.CUSTOM_DATA);
        // If the gun has no custom data, the light reads as on.
        return data != null && data.copyTag().getBoolean(OFF);
    }

    /** Switches the held gun's light off, or back on. */
    public static void toggle(ServerPlayer player) {
        ItemStack gun = player.getMainHandItem();
        if (!gun(gun)) return;
        // Switching the light on removes the key instead of writing false, so a light that is on
        // has no flag.
        boolean off = !off(gun);
        CustomData.update(DataComponents.CUSTOM_DATA, gun, tag -> {
            if (off) tag.putBoolean(OFF, true);
            else tag.remove(OFF);
        });
        // A null player sends the sound to every nearby client, including the player who toggled.
        player.level().playSound(null, player.getX(), player.getEyeY(), player.getZ(),
                off ? LambentFlashlights.CLICK_OFF.get() : LambentFlashlights.CLICK_ON.get(),
                SoundSource.PLAYERS, 0.5F, 1.1F);
    }

    /**
     * Where the light is mounted: {@link #NONE}, {@link #BUILT_IN}, or {@code FITTED + type} of the
     * first marked attachment.
     */
    public static int where(ItemStack gun, Level level) {
        if (attachments == null || !attachments.isGun(gun)) return NONE;
        // The gun's own flag wins over any marked attachment.
        if (LightData.tag(gun).getBoolean(LIGHT)) return BUILT_IN;
        for (int i = 1; i < attachments.types(); i++)
            if (marked(attachments.get(gun, i, level))) return FITTED + i;
        return NONE;
    }

    /** The stack that holds this gun's charge: the gun itself, or the attachment carrying the mark. */
    private static ItemStack holder(ItemStack gun, Level level) {
        int where = where(gun, level);
        // Decodes the position: 5 maps to the attachment of type 5 - FITTED = 3.
        return where == NONE ? ItemStack.EMPTY : where == BUILT_IN ? gun : attachments.get(gun, where - FITTED, level);
    }

    public static boolean marked(ItemStack stack) {
        return !stack.isEmpty() && LightData.tag(stack).getBoolean(LIGHT);
    }

    /** The gun light's current charge; full when no light is mounted. */
    public static int energy(ItemStack gun, Level level) {
        ItemStack holder = holder(gun, level);
        // With no light mounted, the charge reads as full.
        return holder.isEmpty() ? LightItem.CAPACITY : stored(holder);
    }

    public static int stored(ItemStack holder) {
        CompoundTag tag = LightData.tag(holder);
        return tag.contains(ENERGY) ? Mth.clamp(tag.getInt(ENERGY), 0, LightItem.CAPACITY) : LightItem.CAPACITY;
    }

    private static void store(ItemStack holder, int energy) {
        CompoundTag tag = LightData.tag(holder);
        tag.putInt(ENERGY, Mth.clamp(energy, 0, LightItem.CAPACITY));
        LightData.put(holder, tag);
    }

    private static void setEnergy(ItemStack gun, int energy, Level level) {
        ItemStack holder = holder(gun, level);
        if (holder.isEmpty()) return; // no light mounted
        store(holder, energy);
        // An attachment stack is written back to the gun; the gun itself changes in place.
        if (holder != gun) attachments.put(gun, holder, level);
    }

    /**
     * Moves the light's mark to {@code where} ({@link #NONE}, {@link #BUILT_IN}, or
     * {@code FITTED + type}), clearing it everywhere else.
     */
    public static void mark(ServerPlayer player, int where) {
        ItemStack gun = player.getMainHandItem();
        Level level = player.level();
        // Valid positions run from 0 to FITTED + types - 1; with 5 types, that is 0 to 6.
        if (attachments == null || !attachments.isGun(gun) || where < 0 || where >= FITTED + attachments.types()) return;
        if (where(gun, level) == where) return;
        CompoundTag tag = LightData.tag(gun);
        // The gun's own flag is kept only for BUILT_IN; NONE or any FITTED position clears it.
        if (where == BUILT_IN) tag.putBoolean(LIGHT, true);
        else tag.remove(LIGHT);
        LightData.put(gun, tag);
        for (int i = 1; i < attachments.types(); i++) {
            ItemStack attachment = attachments.get(gun, i, level);
            // Only attachments whose mark differs from the target are rewritten, so afterwards
            // only the target attachment carries the mark.
            if (!attachment.isEmpty() && marked(attachment) != (where == FITTED + i)) {
                CompoundTag own = LightData.tag(attachment);
                if (where == FITTED + i) own.putBoolean(LIGHT, true);
                else own.remove(LIGHT);
                LightData.put(attachment, own);
                attachments.put(gun, attachment, level);
            }
        }
    }

    /** Drains the held gun's light once a second while it is on and mounted. */
    public static void tick(ServerPlayer player) {
        if (attachments == null) return;
        // This runs on every 20th player tick, and only when drain is enabled in the config and
        // the player is not a spectator.
        if (player.tickCount % 20 != 0 || !ServerConfig.batteryDrain() || player.isSpectator()) return;
        ItemStack gun = player.getMainHandItem();
        if (!gun(gun) || off(gun)) return;
        Level level = player.level();
        if (where(gun, level) == NONE) return;
        int energy = energy(gun, level);
        if (energy <= 0) return;
        // With batteryMinutes at 10, perSecond is 100000 / 600 ≈ 166.7, so 167 is drained each
        // second. The max(1, …) keeps at least 1 unit draining when the rate rounds to 0, and
        // store clamps the result at 0.
        float perSecond = LightItem.CAPACITY / (ServerConfig.batteryMinutes() * 60.0F);
        setEnergy(gun, energy - Math.max(1, Math.round(perSecond)), level);
    }

    /** Swaps a battery's charge with that of a gun's light or a marked attachment. */
    static boolean swap(ItemStack battery, ItemStack other, Player player) {
        if (attachments == null) return false;
        Level level = player.level();
        // Anything that is not a gun counts as an attachment and needs the light's mark.
        boolean attachment = !attachments.isGun(other);
        // A gun needs a mounted light, and an attachment needs the light's mark.
        if (attachment ? !marked(other) : where(other, level) == NONE) return false;
        // The old charge is read before the battery's charge overwrites it.
        int old = attachment ? stored(other) : energy(other, level);
        int energy = BatteryItem.energy(battery);
        if (attachment) store(other, energy);
        else setEnergy(other, energy, level);
        // A single battery takes the old charge in place.
        if (battery.getCount() == 1) BatteryItem.setEnergy(battery, old);
        else {
            // A stack of batteries: use one and hand back a battery holding the old charge.
            battery.shrink(1);
            ItemStack out = BatteryItem.of(old);
            // If the inventory has no room, the battery is dropped at the player.
            if (!player.getInventory().add(out)) player.drop(out, false);
        }
        player.playSound(LambentFlashlights.BATTERY_IN.get(), 0.7F, 1.0F);
        return true;
    }

    /** Access to a gun's attachments. */
    public interface Attachments {
        /** The number of attachment types. */
        int types();

        /**
         * where, mark and swap use this check, while toggle and tick use the namespace check in
         * gun().
         */
        boolean isGun(ItemStack gun);

        /** The gun's attachment of the given type. */
        ItemStack get(ItemStack gun, int type, Level level);

        /**
         * Writes a changed attachment stack back onto the gun.
         */
        void put(ItemStack gun, ItemStack attachment, Level level);
    }
}
