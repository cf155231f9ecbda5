/*
 * Models a battery item whose charge is kept in the stack's custom data through LightData and is
 * capped at 100000. A full charge is stored as the absence of the Energy tag. The durability bar,
 * its color and the tooltip all read energy(). Right-clicking a battery onto an occupied slot
 * hands the work to GunLightData.swap, which exchanges the two charges.
 */
package com.brarira.lambentflashlights.item;

import com.brarira.lambentflashlights.LambentFlashlights;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A battery whose charge shows as a durability-style bar. */
public class BatteryItem extends Item {
    public BatteryItem(Properties properties) {
        super(properties);
    }

    // A full battery stores no Energy tag; a missing tag reads as full.

    public static int energy(ItemStack stack) {
        CompoundTag tag = LightData.tag(stack);
        // A missing tag reads as 100000, and stored values outside the range are clamped, so a
        // stored -5 reads as 0.
        return tag.contains("Energy") ? Mth.clamp(tag.getInt("Energy"), 0, LightItem.CAPACITY) : LightItem.CAPACITY;
    }

    public static void setEnergy(ItemStack stack, int energy) {
        CompoundTag tag = LightData.tag(stack);
        energy = Mth.clamp(energy, 0, LightItem.CAPACITY);
        // Writing a full charge removes the key, so the stack carries the same data as a freshly
        // made battery; put drops the custom data entirely when the tag ends up empty.
        if (energy >= LightItem.CAPACITY) tag.remove("Energy");
        else tag.putInt("Energy", energy);
        LightData.put(stack, tag);
    }

    /** A battery stack carrying {@code energy}. */
    public static ItemStack of(int energy) {
        ItemStack stack = new ItemStack(LambentFlashlights.BATTERY.get());
        setEnergy(stack, energy);
        return stack;
    }

    /** "Charge: x / capacity" text for a charge. */
    public static MutableComponent charge(int energy) {
        return Component.translatable("tooltip.lambentflashlights.charge",
                String.format("%,d", energy), String.format("%,d", LightItem.CAPACITY));
    }

    /** Bar color for a charge: green when full through yellow and orange to red when empty. */
    public static int color(int energy) {
        // The hue is energy / 100000 / 3, so 100000 gives 1/3 (green), 50000 gives 1/6 (yellow)
        // and 0 gives 0 (red).
        return Mth.hsvToRgb(energy / (float) LightItem.CAPACITY / 3.0F, 1.0F, 1.0F);
    }

    @Override
    public boolean overrideStackedOnOther(ItemStack battery, Slot slot, ClickAction action, Player player) {
        // This handles only a right-click onto a slot the player may change and that holds
        // something; returning false leaves the normal slot behavior in place.
        if (action != ClickAction.SECONDARY || !slot.allowModification(player) || slot.getItem().isEmpty()) return false;
        if (!GunLightData.swap(battery, slot.getItem(), player)) return false;
        // swap edits the slot's stack in place, so the slot is flagged as changed.
        slot.setChanged();
        return true;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar is hidden only at full charge.
        return energy(stack) < LightItem.CAPACITY;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 13 units wide: 50000 gives round(6.5) = 7.
        return Math.round(13.0F * energy(stack) / LightItem.CAPACITY);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return color(energy(stack));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
        lines.add(charge(energy(stack)).withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("tooltip.lambentflashlights.battery").withStyle(ChatFormatting.DARK_GRAY));
    }
}
