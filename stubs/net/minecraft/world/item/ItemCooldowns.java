// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tick;

    public boolean isOnCooldown(Item item) {
        return endTicks.getOrDefault(item, 0) > tick;
    }

    public void addCooldown(Item item, int ticks) {
        endTicks.put(item, tick + ticks);
    }

    public void tick() {
        tick++;
    }
}
