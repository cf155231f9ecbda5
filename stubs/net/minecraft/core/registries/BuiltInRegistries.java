// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, null);
    /** In the order the host fires their registry events. */
    public static final List<Registry<?>> ALL = List.of(SOUND_EVENT, ITEM, CREATIVE_MODE_TAB);

    static {
        ITEM.register(ResourceLocation.withDefaultNamespace("air"), new Item(new Item.Properties()));
    }

    private BuiltInRegistries() {}
}
