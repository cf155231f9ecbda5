// Stand-in for NeoForge 21.1 (the loader and its API, not served here): only the members this project calls.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.Event;

public class ItemTooltipEvent extends Event {
    private final ItemStack stack;
    private final Player player;
    private final List<Component> lines;

    /**
     * The flag and context arguments are dropped here; NeoForge keeps them and returns them from
     * getFlags and getContext.
     */
    public ItemTooltipEvent(ItemStack stack, Player player, List<Component> lines, TooltipFlag flag,
            Item.TooltipContext context) {
        this.stack = stack;
        this.player = player;
        this.lines = lines;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public Player getEntity() {
        return player;
    }

    public List<Component> getToolTip() {
        return lines;
    }
}
