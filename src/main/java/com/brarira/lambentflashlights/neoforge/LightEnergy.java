/*
 * Adapts a stack's Charge to NeoForge's IEnergyStorage. Receive, stored, capacity and
 * chargeability are forwarded to Charge, while extraction always reports nothing.
 */
package com.brarira.lambentflashlights.neoforge;

import com.brarira.lambentflashlights.item.Charge;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.energy.IEnergyStorage;

/// Energy storage view over a stack's [Charge]; it can be charged but never drained.
final class LightEnergy implements IEnergyStorage {

    /**
     * Every call reads or writes the charge through Charge, so the view reflects the stack as it
     * is at call time.
     */
    private final ItemStack stack;

    LightEnergy(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        // simulate is passed through, so Charge can report how much it would accept without
        // changing the stack.
        return Charge.receive(stack, toReceive, simulate);
    }

    // Energy can't be taken out.
    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        return 0;
    }

    @Override
    public int getEnergyStored() {
        return Charge.stored(stack);
    }

    @Override
    public int getMaxEnergyStored() {
        return Charge.capacity(stack);
    }

    @Override
    public boolean canExtract() {
        // Matches extractEnergy, which always returns 0.
        return false;
    }

    @Override
    public boolean canReceive() {
        return Charge.canCharge(stack);
    }
}
