/*
 * Registers client listeners on two buses. The mod bus gets client setup, key mappings and tooltip
 * component factories. Forge's game bus gets the client tick and item tooltips. Setup work reads
 * the item RegistryObjects, which are filled by then because registry events come before client
 * setup.
 */
package com.brarira.lambentflashlights.forge;

import com.brarira.lambentflashlights.LambentFlashlights;
import com.brarira.lambentflashlights.client.BatterySlotTooltip;
import com.brarira.lambentflashlights.client.GunLights;
import com.brarira.lambentflashlights.client.LambentFlashlightsClient;
import com.brarira.lambentflashlights.forge.compat.TaczGunLights;
import com.brarira.lambentflashlights.item.BatterySlot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only Forge wiring, reached through DistExecutor: client setup (shared client code, TaCZ
 * gun lights, the lit item property), keybinds, the battery tooltip component, the client tick
 * and gun-light tooltips on the game event bus.
 */
final class LambentFlashlightsForgeClient {
    private LambentFlashlightsForgeClient() {
    }

    static void init(IEventBus modBus) {
        // enqueueWork moves the body onto the main thread, since setup listeners may run off it.
        modBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(() -> {
            LambentFlashlightsClient.init();
            if (ModList.get().isLoaded("tacz")) {
                TaczGunLights.register();
            }
            // Only the three light items get the LIT property; the battery does not.
            for (Item item : new Item[]{
                    LambentFlashlights.FLASHLIGHT.get(),
                    LambentFlashlights.OLD_FLASHLIGHT.get(),
                    LambentFlashlights.HEADLAMP.get()}) {
                // The property is computed from lit(stack, level, entity) each time it is read;
                // the seed argument is ignored.
                ItemProperties.register(item, LambentFlashlightsClient.LIT,
                        (stack, level, entity, seed) -> LambentFlashlightsClient.lit(stack, level, entity));
            }
        }));
        modBus.addListener((RegisterKeyMappingsEvent event) -> {
            event.register(LambentFlashlightsClient.TOGGLE);
            event.register(LambentFlashlightsClient.MODE);
            event.register(LambentFlashlightsClient.SMACK);
        });
        // Tooltip data of type BatterySlot is drawn by a BatterySlotTooltip built from it.
        modBus.addListener((RegisterClientTooltipComponentFactoriesEvent event) ->
                event.register(BatterySlot.class, BatterySlotTooltip::new));
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
            // Filtering on END makes LambentFlashlightsClient.tick run once per client tick
            // instead of twice.
            if (event.phase == TickEvent.Phase.END) {
                LambentFlashlightsClient.tick(Minecraft.m_91087_());
            }
        });
        // This runs for every item's tooltip, not only light items; GunLights.tooltip gets the
        // stack and the tooltip line list and decides what, if anything, to add.
        MinecraftForge.EVENT_BUS.addListener((ItemTooltipEvent event) ->
                GunLights.tooltip(event.getItemStack(), Minecraft.m_91087_().f_91073_, event.getToolTip()));
    }
}
