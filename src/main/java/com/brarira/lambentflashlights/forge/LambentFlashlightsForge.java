/*
 * The mod constructor does all of the Forge setup. It installs a Platform bridge and registers the
 * config and the packet. It then queues four items and four sounds on deferred registers and
 * stores their RegistryObjects in LambentFlashlights statics. Next it queues a creative tab
 * listing the four items and attaches the three registers to the mod bus. When TaCZ is loaded it
 * also registers attachments and adds a server player tick, and on the client it finally calls
 * LambentFlashlightsForgeClient.init. The three nested item subclasses exist to give each stack
 * its own LightEnergy capability.
 */
package com.brarira.lambentflashlights.forge;

import com.brarira.lambentflashlights.LambentFlashlights;
import com.brarira.lambentflashlights.Platform;
import com.brarira.lambentflashlights.forge.compat.TaczAttachments;
import com.brarira.lambentflashlights.item.BatteryItem;
import com.brarira.lambentflashlights.item.GunLightData;
import com.brarira.lambentflashlights.item.HeadlampItem;
import com.brarira.lambentflashlights.item.LightItem;

import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * Forge wiring: register the items, sounds, creative tab, config and packet, install the
 * platform hook (packet out, config dir on disk), attach an energy capability to our items, and
 * hand the client its entry point.
 */
@Mod(LambentFlashlights.MODID)
public final class LambentFlashlightsForge {
    /**
     * All three registers use the mod id as namespace; entries queued on them are created only
     * once they are attached to the mod bus and the registry event fires.
     */
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, LambentFlashlights.MODID);
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.f_256840_, LambentFlashlights.MODID);
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, LambentFlashlights.MODID);

    public LambentFlashlightsForge() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Shared code reaches Forge through this bridge: actions go out over ForgeNetwork's
        // channel, and the config directory is FML's config folder.
        Platform.install(new Platform() {
            @Override
            public void sendAction(int action) {
                ForgeNetwork.sendAction(action);
            }

            @Override
            public Path configDir() {
                return FMLPaths.CONFIGDIR.get();
            }
        });
        // dist.isClient() is true on the physical client, including single player, so only a
        // dedicated server leaves out the client spec.
        FlashlightsConfig.register(modBus, FMLEnvironment.dist.isClient());
        ForgeNetwork.register();
        // The suppliers run later, when the item registry fires, so no item is constructed here.
        // The flashlight passes bulb=false and modes=true, and the old flashlight the reverse.
        RegistryObject<Item> flashlight = ITEMS.register("flashlight",
                () -> new Light(new Item.Properties().m_41487_(1), false, true));
        RegistryObject<Item> old = ITEMS.register("old_flashlight",
                () -> new Light(new Item.Properties().m_41487_(1), true, false));
        RegistryObject<Item> headlamp = ITEMS.register("headlamp",
                () -> new Headlamp(new Item.Properties().m_41487_(1)));
        RegistryObject<Item> battery = ITEMS.register("battery",
                () -> new Battery(new Item.Properties().m_41487_(16)));
        // Shared code reaches the items through these RegistryObjects, whose get() only resolves
        // after the item registry has fired.
        LambentFlashlights.FLASHLIGHT = flashlight;
        LambentFlashlights.OLD_FLASHLIGHT = old;
        LambentFlashlights.HEADLAMP = headlamp;
        LambentFlashlights.BATTERY = battery;
        // Each call queues a SoundEvent on SOUNDS whose id is LambentFlashlights.id of the same
        // name.
        LambentFlashlights.CLICK_ON = sound("click_on");
        LambentFlashlights.CLICK_OFF = sound("click_off");
        LambentFlashlights.SMACK = sound("smack");
        LambentFlashlights.BATTERY_IN = sound("battery_in");

        // The icon and contents suppliers read the RegistryObjects captured above, so the items
        // are looked up only when the tab asks for them, after registration.
        TABS.register("lambentflashlights", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.lambentflashlights"))
                .m_257737_(() -> new ItemStack(flashlight.get()))
                .m_257501_((params, output) -> {
                    output.m_246326_(flashlight.get());
                    output.m_246326_(old.get());
                    output.m_246326_(headlamp.get());
                    output.m_246326_(battery.get());
                })
                .m_257652_());
        // Every entry has been queued above before the registers are attached; they are added when
        // their registry events fire.
        ITEMS.register(modBus);
        SOUNDS.register(modBus);
        TABS.register(modBus);

        // TaczAttachments is only called, and the player tick only added, when the tacz mod is
        // present.
        if (ModList.get().isLoaded("tacz")) {
            TaczAttachments.register();
            MinecraftForge.EVENT_BUS.addListener((TickEvent.PlayerTickEvent event) -> {
                // The tick acts only in the END phase and only for server-side players, so
                // client-side player ticks are skipped.
                if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
                    GunLightData.tick(player);
                }
            });
        }
        // The nested supplier means the inner call to LambentFlashlightsForgeClient runs only on
        // the client dist and is never made on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> LambentFlashlightsForgeClient.init(modBus));
    }

    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(LambentFlashlights.id(name)));
    }

    /**
     * initCapabilities runs once for each stack and returns a fresh LightEnergy bound to that
     * stack; the nbt argument is not used.
     */
    private static final class Light extends LightItem {
        Light(Item.Properties properties, boolean bulb, boolean modes) {
            super(properties, bulb, modes);
        }

        @Override
        public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
            return new LightEnergy(stack);
        }
    }

    /**
     * Same per-stack energy capability as Light, for the headlamp.
     */
    private static final class Headlamp extends HeadlampItem {
        Headlamp(Item.Properties properties) {
            super(properties);
        }

        @Override
        public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
            return new LightEnergy(stack);
        }
    }

    /**
     * Batteries get the same energy capability so anything that reads Forge Energy sees their
     * charge.
     */
    private static final class Battery extends BatteryItem {
        Battery(Item.Properties properties) {
            super(properties);
        }

        @Override
        public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
            return new LightEnergy(stack);
        }
    }
}
