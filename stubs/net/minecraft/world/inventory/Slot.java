// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int index;
    /** How many times the slot was told it changed. */
    public int changes;

    public Slot(Container container, int index, int x, int y) {
        this.container = container;
        this.index = index;
    }

    public ItemStack getItem() {
        return container.getItem(index);
    }

    public void set(ItemStack stack) {
        container.setItem(index, stack);
        setChanged();
    }

    public void setChanged() {
        changes++;
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public boolean allowModification(Player player) {
        return true;
    }
}
