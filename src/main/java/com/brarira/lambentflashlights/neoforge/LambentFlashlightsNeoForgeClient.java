/*
 * Client-only wiring. It adds the NeoForge config screen, and at client setup it runs the shared
 * client init, registers the TaCZ gun-light hooks when TaCZ is loaded, and gives the three light
 * items a lit model property. It also registers the key bindings and the battery slot tooltip on
 * the mod bus. On the game bus it runs the client tick and adds gun-light tooltip lines.
 */
package com.brarira.lambentflashlights.neoforge;

import com.brarira.lambentflashlights.LambentFlashlights;
import com.brarira.lambentflashlights.client.BatterySlotTooltip;
import com.brarira.lambentflashlights.client.GunLights;
import com.brarira.lambentflashlights.client.LambentFlashlightsClient;
import com.brarira.lambentflashlights.item.BatterySlot;
import com.brarira.lambentflashlights.neoforge.compat.TaczGunLights;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

final class LambentFlashlightsNeoForgeClient {

    private LambentFlashlightsNeoForgeClient() {
    }

    static void init(IEventBus modBus, ModContainer container) {
        // Lets the mod list open NeoForge's generated screen for this container's registered
        // configs.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // enqueueWork runs this block on the main thread once parallel client setup reaches it.
        modBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(() -> {
            LambentFlashlightsClient.init();
            // TaCZ classes are only touched when TaCZ is loaded.
            if (ModList.get().isLoaded("tacz")) {
                TaczGunLights.register();
            }
            // The battery gets no lit property; only these three lights do.
            for (Item item : new Item[]{LambentFlashlights.FLASHLIGHT.get(),
                    LambentFlashlights.OLD_FLASHLIGHT.get(), LambentFlashlights.HEADLAMP.get()}) {
                // The property value comes from LambentFlashlightsClient.lit, so item models can
                // switch on whether the light is lit; the seed argument is ignored.
                ItemProperties.register(item, LambentFlashlightsClient.LIT,
                    (stack, level, entity, seed) -> LambentFlashlightsClient.lit(stack, level, entity));
            }
        }));
        modBus.addListener((RegisterKeyMappingsEvent event) -> {
            event.register(LambentFlashlightsClient.TOGGLE);
            event.register(LambentFlashlightsClient.MODE);
            event.register(LambentFlashlightsClient.SMACK);
        });
        // Maps BatterySlot tooltip data to the component that draws it.
        modBus.addListener((RegisterClientTooltipComponentFactoriesEvent event) ->
            event.register(BatterySlot.class, BatterySlotTooltip::new));
        // Runs after each client tick, using the single Minecraft instance.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) ->
            LambentFlashlightsClient.tick(Minecraft.getInstance()));
        // Adds the gun light lines to item tooltips.
        NeoForge.EVENT_BUS.addListener((ItemTooltipEvent event) ->
            GunLights.tooltip(event.getItemStack(), Minecraft.getInstance().level,
                event.getToolTip()));
    }
}
