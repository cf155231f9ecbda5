// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

/** A place holding one stack, such as the cursor. */
public interface SlotAccess {
    ItemStack get();

    boolean set(ItemStack stack);
}
