package com.brarira.lambentflashlights.item;

import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/** Tooltip data carrying a battery stack. */
public record BatterySlot(ItemStack battery) implements TooltipComponent {}
