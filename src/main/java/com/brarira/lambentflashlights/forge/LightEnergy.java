/*
 * One instance is made per item stack by the item's initCapabilities; it acts as both the
 * capability provider and the energy storage. getCapability hands out the same LazyOptional for
 * the energy capability and an empty one for any other. Every read and insert goes straight to
 * Charge on the held stack, so no amount is cached here.
 */
package com.brarira.lambentflashlights.forge;

import com.brarira.lambentflashlights.item.Charge;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forge Energy view of a light's or battery's charge, so other energy machinery can top it up.
 * It only receives; the stored-energy rules live in Charge.
 */
final class LightEnergy implements IEnergyStorage, ICapabilityProvider {
    private final ItemStack stack;
    /**
     * Created once per instance and reused by every getCapability call.
     */
    private final LazyOptional<IEnergyStorage> self = LazyOptional.of(() -> this);

    LightEnergy(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // orEmpty returns self only when cap is the energy capability; the side is ignored, so
        // every face answers the same.
        return ForgeCapabilities.ENERGY.orEmpty(cap, self);
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        // Returns the amount Charge accepts; the simulate flag is passed through, and Charge
        // decides whether the stack changes.
        return Charge.receive(stack, toReceive, simulate);
    }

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
        return false;
    }

    @Override
    public boolean canReceive() {
        // Callers that check canReceive before inserting skip any stack for which Charge.canCharge
        // is false.
        return Charge.canCharge(stack);
    }
}
