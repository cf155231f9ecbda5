// Stand-in for NeoForge 21.1 (the loader and its API, not served here): only the members this project calls.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    @SafeVarargs
    public final <T, C> void registerItem(ItemCapability<T, C> capability,
            ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        for (ItemLike item : items) capability.register(item.asItem(), provider);
    }
}
