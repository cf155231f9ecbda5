/*
 * Every accessor copies the custom data tag with tag(), edits the copy and writes it back with
 * put(). Missing keys read as false or 0, except for the documented defaults for Battery, Energy
 * and Smacked. The same tag also holds BatteryItem's Energy key and GunLightData's keys.
 */
package com.brarira.lambentflashlights.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Reads and writes a light's persistent state in the stack's custom data. */
public final class LightData {
    private LightData() {}

    public static boolean on(ItemStack stack) {
        // A light with no On key reads as off.
        return tag(stack).getBoolean("On");
    }

    public static long toggled(ItemStack stack) {
        return tag(stack).getLong("Toggled");
    }

    public static void setOn(ItemStack stack, boolean on, long gameTime) {
        CompoundTag tag = tag(stack);
        tag.putBoolean("On", on);
        // Toggled records the game time the caller passes in.
        tag.putLong("Toggled", gameTime);
        put(stack, tag);
    }

    public static int mode(ItemStack stack) {
        return tag(stack).getInt("Mode");
    }

    public static void setMode(ItemStack stack, int mode) {
        CompoundTag tag = tag(stack);
        tag.putInt("Mode", mode);
        put(stack, tag);
    }

    /** Whether a battery is in the light; a light without the tag counts as holding one. */
    public static boolean battery(ItemStack stack) {
        CompoundTag tag = tag(stack);
        // Only an explicit false means the light has no battery.
        return !tag.contains("Battery") || tag.getBoolean("Battery");
    }

    public static void setBattery(ItemStack stack, boolean battery, int energy) {
        CompoundTag tag = tag(stack);
        tag.putBoolean("Battery", battery);
        // Taking the battery out zeroes the charge: setBattery(stack, false, 5000) stores 0.
        tag.putInt("Energy", battery ? Mth.clamp(energy, 0, LightItem.CAPACITY) : 0);
        put(stack, tag);
    }

    /**
     * The battery's stored energy, clamped to the capacity. A light with no battery holds nothing;
     * a light without an Energy tag reads as full.
     */
    public static int energy(ItemStack stack) {
        CompoundTag tag = tag(stack);
        // A light with no battery reads 0 even if it still has an Energy tag.
        if (!battery(stack)) return 0;
        return tag.contains("Energy") ? Mth.clamp(tag.getInt("Energy"), 0, LightItem.CAPACITY) : LightItem.CAPACITY;
    }

    public static void setEnergy(ItemStack stack, int energy) {
        CompoundTag tag = tag(stack);
        tag.putInt("Energy", Mth.clamp(energy, 0, LightItem.CAPACITY));
        put(stack, tag);
    }

    /** The game time of the last smack; far in the past before any. */
    public static long smacked(ItemStack stack) {
        CompoundTag tag = tag(stack);
        // Using MIN_VALUE / 2 means that now - smacked stays within the range of a long for any
        // non-negative game time.
        return tag.contains("Smacked") ? tag.getLong("Smacked") : Long.MIN_VALUE / 2; // headroom for a subtraction
    }

    /** The game time until which the light stays steady after a smack. */
    public static long steady(ItemStack stack) {
        // With no smack recorded, this reads as 0.
        return tag(stack).getLong("Steady");
    }

    public static void setSmack(ItemStack stack, long smacked, long steady) {
        CompoundTag tag = tag(stack);
        tag.putLong("Smacked", smacked);
        tag.putLong("Steady", steady);
        put(stack, tag);
    }

    static CompoundTag tag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Edits to the returned tag reach the stack only through put.
        return data == null ? new CompoundTag() : data.copyTag();
    }

    static void put(ItemStack stack, CompoundTag tag) {
        // An empty tag removes the component instead of storing empty custom data.
        if (tag.isEmpty()) stack.remove(DataComponents.CUSTOM_DATA);
        else stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }
}
