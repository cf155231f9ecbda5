/*
 * Builds two NeoForge config specs, a client one for how beams look plus the gun-light settings,
 * and a common one for battery and beam rules, and keeps a handle on each value. register hands
 * the specs to the mod container, the client spec only when running on a client, and listens for
 * load and reload events, telling the specs apart by reference. On load, values from an older
 * properties file are copied in and saved, then pushed into ClientConfig or ServerConfig. On
 * reload they are only pushed again. The static block finishes building both specs during class
 * initialization, so they exist before register can run.
 */
package com.brarira.lambentflashlights.neoforge;

import com.brarira.lambentflashlights.LegacyConfig;
import com.brarira.lambentflashlights.ServerConfig;
import com.brarira.lambentflashlights.client.ClientConfig;

import java.util.Arrays;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

/// The config files come from NeoForge. [ClientConfig] and [ServerConfig] hold copies of
/// the values, written whenever the config loads and reloads.
final class FlashlightsConfig {

    /**
     * The listeners compare specs by reference to route each event, so these must be the same
     * instances passed to registerConfig.
     */
    private static final ModConfigSpec CLIENT;
    private static final ModConfigSpec COMMON;

    private static final ModConfigSpec.DoubleValue HELD_BRIGHTNESS;
    private static final ModConfigSpec.DoubleValue GUN_BRIGHTNESS;
    private static final ModConfigSpec.DoubleValue BEAM_SWAY;
    private static final ModConfigSpec.BooleanValue ARM_POSE;
    private static final ModConfigSpec.BooleanValue LENS_FLARE;
    private static final ModConfigSpec.BooleanValue GUN_LIGHTS;
    private static final ModConfigSpec.BooleanValue GUN_LIGHT_AUTO_DETECT;
    private static final ModConfigSpec.BooleanValue BATTERY_DRAIN;
    private static final ModConfigSpec.BooleanValue ENTITY_SHADOWS;
    private static final ModConfigSpec.BooleanValue BLOCK_SHADOWS;
    private static final ModConfigSpec.IntValue OTHER_BEAM_DISTANCE;
    private static final ModConfigSpec.IntValue BATTERY_MINUTES;
    private static final ModConfigSpec.IntValue MAX_BEAMS;
    /**
     * A list value: defineListAllowEmpty accepts an empty list, and its validator only checks that
     * each entry is a String, so ids are not checked for namespace:path form here.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> GUN_LIGHT_ATTACHMENTS;

    static {
        // Values defined between push and pop are nested under that section, so otherBeamDistance
        // is stored as performance.otherBeamDistance.
        ModConfigSpec.Builder client = new ModConfigSpec.Builder();
        HELD_BRIGHTNESS = client.comment("How bright flashlights and headlamps shine (1 is their own brightness).")
                .defineInRange("heldBrightness", 1.5D, 0.25D, 4.0D);
        GUN_BRIGHTNESS = client.comment("How bright lights mounted on guns shine (1 is their own brightness).")
                .defineInRange("gunBrightness", 1.5D, 0.25D, 4.0D);
        BEAM_SWAY = client.comment("How far your own beam trails your view as you turn, 0 (locked to the view) to 2.")
                .defineInRange("beamSway", 1.0D, 0.0D, 2.0D);
        ARM_POSE = client.comment("Players hold a lit light up and aim it where they look.")
                .define("armPose", true);
        LENS_FLARE = client.comment("A light pointed at you blooms and streaks on screen.")
                .define("lensFlare", true);
        client.comment("Performance").push("performance");
        OTHER_BEAM_DISTANCE = client.comment("How far off (blocks) other players' lights are drawn.")
                .defineInRange("otherBeamDistance", 64, 16, 128);
        client.pop();
        client.comment("Lights on TaCZ guns").push("tacz");
        GUN_LIGHTS = client.comment("Flashlight attachments on TaCZ guns shine.")
                .define("gunLights", true);
        GUN_LIGHT_AUTO_DETECT = client.comment("Known lights, and attachments whose id, name or model looks like a light, count as gun lights.")
                .define("gunLightAutoDetect", true);
        GUN_LIGHT_ATTACHMENTS = client.comment("Attachment ids (namespace:path) that always count as gun lights.")
                .defineListAllowEmpty("gunLightAttachments", List.of(), () -> "", o -> o instanceof String);
        client.pop();
        CLIENT = client.build();

        ModConfigSpec.Builder common = new ModConfigSpec.Builder();
        BATTERY_MINUTES = common.comment("Minutes a full battery lasts on high (low lasts about three times longer).")
                .defineInRange("batteryMinutes", 20, 1, 1440);
        BATTERY_DRAIN = common.comment("Whether lights use up their battery at all.")
                .define("batteryDrain", true);
        common.comment("Beams").push("beams");
        ENTITY_SHADOWS = common.comment("Beams cast shadows of players, mobs and other entities.")
                .define("entityShadows", true);
        BLOCK_SHADOWS = common.comment("Beams cast shadows of blocks.")
                .define("blockShadows", true);
        // The range starts at -1 so that the no-limit value passes the range check alongside
        // counts up to 1024.
        MAX_BEAMS = common.comment("How many beams light the world at once in render distance, your own first, then other players'",
                        "nearest first. -1 is no limit.")
                .defineInRange("maxBeams", -1, -1, 1024);
        common.pop();
        COMMON = common.build();
    }

    private FlashlightsConfig() {
    }

    /**
     * The client flag decides whether the CLIENT spec is registered at all; without it, no Loading
     * event for that spec fires, so applyClient never runs and ClientConfig is never set from
     * here.
     */
    static void register(ModContainer container, IEventBus modBus, boolean client) {
        container.registerConfig(ModConfig.Type.COMMON, COMMON);
        if (client) {
            container.registerConfig(ModConfig.Type.CLIENT, CLIENT);
        }
        // On first load, old settings are migrated before the values are copied out;
        // on reload, the values are copied out again.
        modBus.addListener((ModConfigEvent.Loading event) -> {
            // Events for any spec other than these two fall through both branches and are ignored.
            if (event.getConfig().getSpec() == CLIENT) {
                migrateClient();
                applyClient();
            } else if (event.getConfig().getSpec() == COMMON) {
                migrateCommon();
                applyCommon();
            }
        });
        // Migration runs only in the Loading listener, so a reload just copies the current spec
        // values out again.
        modBus.addListener((ModConfigEvent.Reloading event) -> {
            if (event.getConfig().getSpec() == CLIENT) {
                applyClient();
            } else if (event.getConfig().getSpec() == COMMON) {
                applyCommon();
            }
        });
    }

    /**
     * Reads every client value from the spec at call time and passes them to ClientConfig in a
     * single call.
     */
    private static void applyClient() {
        ClientConfig.set(HELD_BRIGHTNESS.get(),
                GUN_BRIGHTNESS.get(), BEAM_SWAY.get(), ARM_POSE.get(), LENS_FLARE.get(),
                OTHER_BEAM_DISTANCE.get(), GUN_LIGHTS.get(), GUN_LIGHT_AUTO_DETECT.get(),
                GUN_LIGHT_ATTACHMENTS.get());
    }

    private static void applyCommon() {
        ServerConfig.set(BATTERY_MINUTES.get(), BATTERY_DRAIN.get(),
                ENTITY_SHADOWS.get(), BLOCK_SHADOWS.get(), MAX_BEAMS.get());
    }

    /// Carries values from the earlier `.properties` config file, if one is there, into
    /// the saved config.
    private static void migrateClient() {
        // A null result means there is nothing to migrate, and the saved config is left as it is.
        LegacyConfig old = LegacyConfig.take(FMLPaths.CONFIGDIR.get(), ClientConfig.LEGACY_FILE);
        if (old == null) {
            return;
        }
        // The bounds passed here match the spec ranges, for example 16 to 128 for
        // otherBeamDistance, so values taken from the old file fit what the spec allows;
        // heldBrightness and gunBrightness are not carried over.
        old.decimal("beamSway", 0.0, 2.0, BEAM_SWAY::set);
        old.flag("armPose", ARM_POSE::set);
        old.flag("lensFlare", LENS_FLARE::set);
        old.number("otherBeamDistance", 16, 128, OTHER_BEAM_DISTANCE::set);
        old.flag("gunLights", GUN_LIGHTS::set);
        old.flag("gunLightAutoDetect", GUN_LIGHT_AUTO_DETECT::set);
        // The old list is one comma-separated string. For example " a:b , ,c:d" splits into " a:b
        // ", " " and "c:d", then trims and drops empty pieces to give [a:b, c:d].
        String ids = old.text("gunLightAttachments");
        if (ids != null) {
            GUN_LIGHT_ATTACHMENTS.set(Arrays.stream(ids.split(","))
                    .map(String::trim).filter(s -> !s.isEmpty()).toList());
        }
        // Saving writes the migrated values into the NeoForge file, so later launches read them
        // from there.
        CLIENT.save();
    }

    private static void migrateCommon() {
        LegacyConfig old = LegacyConfig.take(FMLPaths.CONFIGDIR.get(), ServerConfig.LEGACY_FILE);
        if (old == null) {
            return;
        }
        // Only the battery settings are carried over for the common spec; the beam section keeps
        // its defaults or saved values.
        old.number("batteryMinutes", 1, 1440, BATTERY_MINUTES::set);
        old.flag("batteryDrain", BATTERY_DRAIN::set);
        COMMON.save();
    }
}
