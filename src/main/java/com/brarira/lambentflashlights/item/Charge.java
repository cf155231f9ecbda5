/*
 * Gives one view of charge over two storage schemes: batteries go through BatteryItem's Energy
 * handling, and every other stack goes through LightData's. receive caps the charge at 100000 and
 * writes only when not simulating.
 */
package com.brarira.lambentflashlights.item;

import net.minecraft.world.item.ItemStack;

/** A uniform view of the charge held by a battery or a light. */
public final class Charge {
    private Charge() {}

    /** The stored charge of a battery or a light. */
    public static int stored(ItemStack stack) {
        return stack.getItem() instanceof BatteryItem ? BatteryItem.energy(stack) : LightData.energy(stack);
    }

    /** The charge limit of a stack that can take charge, otherwise 0. */
    public static int capacity(ItemStack stack) {
        return canCharge(stack) ? LightItem.CAPACITY : 0;
    }

    /** Whether this stack takes charge: a light holding a battery, or a single battery. */
    public static boolean canCharge(ItemStack stack) {
        // A stack of several batteries takes no charge, since custom data applies to the whole
        // stack at once.
        return stack.getItem() instanceof BatteryItem ? stack.getCount() == 1 : LightData.battery(stack);
    }

    /** Adds energy to a light or a battery and reports what it actually took. */
    public static int receive(ItemStack stack, int amount, boolean simulate) {
        if (!canCharge(stack)) return 0;
        int stored = stored(stack);
        // With 95000 stored and 10000 offered, 5000 is taken; a negative amount takes 0.
        int took = Math.max(0, Math.min(amount, LightItem.CAPACITY - stored));
        if (!simulate && took > 0) {
            if (stack.getItem() instanceof BatteryItem) BatteryItem.setEnergy(stack, stored + took);
            else LightData.setEnergy(stack, stored + took);
        }
        return took;
    }
}
