// Stand-in for the PackEngine hand rig (optional, not served here): only the members this project calls; it records what it is told to play.
package com.brarira.packengine.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

public final class PackEngineRig {
    /** Each clip played or stopped, in order. */
    public static final List<String> PLAYED = new ArrayList<>();

    private PackEngineRig() {}

    /** A stack that draws the rig named; empty when the item is no rig. */
    public static ItemStack stack(Item item, String rig) {
        if (item == null || item == Items.AIR) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = new CompoundTag();
        tag.putString("Rig", rig);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    public static void play(ItemStack rig, String clip, int transition) {
        PLAYED.add(name(rig) + " plays " + clip + " (blend " + transition + ")");
    }

    public static void stop(ItemStack rig) {
        PLAYED.add(name(rig) + " stops");
    }

    private static String name(ItemStack rig) {
        return rig.get(DataComponents.CUSTOM_DATA).copyTag().getString("Rig");
    }
}
