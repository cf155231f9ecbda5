/*
 * Holds the mod id, the shared logger and the item and sound slots. The supplier fields start
 * null, as any unassigned static field does, so each one must be assigned before it is read.
 */
package com.brarira.lambentflashlights;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LambentFlashlights {

    public static final String MODID = "lambentflashlights";
    public static final Logger LOGGER = LoggerFactory.getLogger("Lambent Flashlights");

    public static Supplier<Item> FLASHLIGHT;
    public static Supplier<Item> OLD_FLASHLIGHT;
    public static Supplier<Item> HEADLAMP;
    public static Supplier<Item> BATTERY;

    public static Supplier<SoundEvent> CLICK_ON;
    public static Supplier<SoundEvent> CLICK_OFF;
    public static Supplier<SoundEvent> SMACK;
    public static Supplier<SoundEvent> BATTERY_IN;

    private LambentFlashlights() {}

    /**
     * Puts a path under this mod's namespace, so id("battery") gives lambentflashlights:battery.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
