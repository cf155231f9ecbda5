/*
 * Mod entry point for NeoForge. It registers the config and installs the Platform hooks, which
 * send light actions to the server and give the config directory. Items, sounds and the creative
 * tab are declared through deferred registers, and suppliers for them are stored in
 * LambentFlashlights straight away so shared code can reach them once registration has run. It
 * also wires an energy capability onto the items, the server-bound light action packet and, when
 * TaCZ is loaded, gun-light ticking. On the client it then hands off to the client setup.
 */
package com.brarira.lambentflashlights.neoforge;

import com.brarira.lambentflashlights.LambentFlashlights;
import com.brarira.lambentflashlights.Platform;
import com.brarira.lambentflashlights.item.BatteryItem;
import com.brarira.lambentflashlights.item.GunLightData;
import com.brarira.lambentflashlights.item.HeadlampItem;
import com.brarira.lambentflashlights.item.LightActions;
import com.brarira.lambentflashlights.item.LightItem;
import com.brarira.lambentflashlights.neoforge.compat.TaczAttachments;
import com.brarira.lambentflashlights.network.LightActionPayload;

import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(LambentFlashlights.MODID)
public final class LambentFlashlightsNeoForge {

    /**
     * Deferred registers only collect entries here; the entries are created after the registers
     * are attached to the mod bus further down.
     */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(LambentFlashlights.MODID);
    private static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(Registries.SOUND_EVENT, LambentFlashlights.MODID);
    private static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, LambentFlashlights.MODID);

    /**
     * dist is used twice: to choose whether the client config spec is registered, and to decide
     * whether the client setup runs at the end.
     */
    public LambentFlashlightsNeoForge(IEventBus modBus, ModContainer container, Dist dist) {
        FlashlightsConfig.register(container, modBus, dist.isClient());
        Platform.install(new Platform() {
            @Override
            public void sendAction(int action) {
                PacketDistributor.sendToServer(new LightActionPayload(action));
            }

            @Override
            public Path configDir() {
                return FMLPaths.CONFIGDIR.get();
            }
        });

        DeferredItem<Item> flashlight = ITEMS.register("flashlight",
            () -> new LightItem(new Item.Properties().stacksTo(1), false, true));
        DeferredItem<Item> old = ITEMS.register("old_flashlight",
            () -> new LightItem(new Item.Properties().stacksTo(1), true, false));
        DeferredItem<Item> headlamp = ITEMS.register("headlamp",
            () -> new HeadlampItem(new Item.Properties().stacksTo(1)));
        // Batteries stack to 16, while every light stacks to 1.
        DeferredItem<Item> battery = ITEMS.register("battery",
            () -> new BatteryItem(new Item.Properties().stacksTo(16)));

        // Method references delay get() until it is called, because a deferred holder cannot be
        // resolved before its register has fired.
        LambentFlashlights.FLASHLIGHT = flashlight::get;
        LambentFlashlights.OLD_FLASHLIGHT = old::get;
        LambentFlashlights.HEADLAMP = headlamp::get;
        LambentFlashlights.BATTERY = battery::get;
        LambentFlashlights.CLICK_ON = sound("click_on");
        LambentFlashlights.CLICK_OFF = sound("click_off");
        LambentFlashlights.SMACK = sound("smack");
        LambentFlashlights.BATTERY_IN = sound("battery_in");

        // The icon and the display items read the items lazily, so they are only resolved when the
        // tab is built or shown.
        TABS.register("lambentflashlights", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.lambentflashlights"))
            .icon(() -> new ItemStack(flashlight.get()))
            .displayItems((params, output) -> {
                output.accept(flashlight.get());
                output.accept(old.get());
                output.accept(headlamp.get());
                output.accept(battery.get());
            })
            .build());

        // Attaching each register to the mod bus is what makes it create its entries during the
        // registry events.
        ITEMS.register(modBus);
        SOUNDS.register(modBus);
        TABS.register(modBus);

        // The get() calls inside this listener run when the capability event fires, which is after
        // the items are registered. A new LightEnergy view is made for each query.
        modBus.addListener((RegisterCapabilitiesEvent event) ->
            event.registerItem(Capabilities.EnergyStorage.ITEM,
                // An energy view over the stack's own charge.
                (stack, ctx) -> new LightEnergy(stack),
                flashlight.get(), old.get(), headlamp.get(), battery.get()));

        // Light actions sent by the client, carried out for server players.
        modBus.addListener((RegisterPayloadHandlersEvent event) ->
            event.registrar("1").playToServer(
                LightActionPayload.TYPE,
                LightActionPayload.CODEC,
                (payload, ctx) -> {
                    // Handling is skipped unless the sending player is a ServerPlayer.
                    if (ctx.player() instanceof ServerPlayer serverPlayer) {
                        LightActions.handle(serverPlayer, payload.action());
                    }
                }
            )
        );

        // The TaCZ hooks are set up only when that mod is loaded, so its classes are reached only
        // then.
        if (ModList.get().isLoaded("tacz")) {
            TaczAttachments.register();
            // Gun light state is updated on every server player's tick.
            NeoForge.EVENT_BUS.addListener((PlayerTickEvent.Post event) -> {
                if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                    GunLightData.tick(serverPlayer);
                }
            });
        }

        if (dist.isClient()) {
            LambentFlashlightsNeoForgeClient.init(modBus, container);
        }
    }

    /**
     * Each sound's id is the mod id plus the given name, and variable range makes its hearing
     * distance scale with volume. The returned holder can only be resolved after the sound
     * register fires.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(LambentFlashlights.id(name)));
    }
}
