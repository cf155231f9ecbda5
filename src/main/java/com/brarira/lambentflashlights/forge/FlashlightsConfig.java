/*
 * Builds two Forge config specs in the static initializer: a client spec with a nested performance
 * section and a TaCZ section, and a common spec with a nested beams section. register always
 * registers the common spec, registers the client spec only when told it runs on a client, and
 * adds mod-bus listeners for load and reload. On Loading, the spec that fired is first filled from
 * a legacy properties file, if LegacyConfig.take returns one, and then its values are pushed into
 * ClientConfig or ServerConfig. On Reloading, only the push happens. Migration writes into the
 * spec values and saves before the apply step reads them, so the migrated values are the ones
 * handed on.
 */
package com.brarira.lambentflashlights.forge;

import com.brarira.lambentflashlights.LegacyConfig;
import com.brarira.lambentflashlights.ServerConfig;
import com.brarira.lambentflashlights.client.ClientConfig;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The client and common config specs. Their values are handed to ClientConfig and ServerConfig
 * on load and reload; old properties files are migrated into them on first load.
 */
final class FlashlightsConfig {
    private static final ForgeConfigSpec CLIENT;
    private static final ForgeConfigSpec COMMON;

    private static final ForgeConfigSpec.DoubleValue HELD_BRIGHTNESS;
    private static final ForgeConfigSpec.DoubleValue GUN_BRIGHTNESS;
    private static final ForgeConfigSpec.DoubleValue BEAM_SWAY;
    private static final ForgeConfigSpec.BooleanValue ARM_POSE;
    private static final ForgeConfigSpec.BooleanValue LENS_FLARE;
    private static final ForgeConfigSpec.IntValue OTHER_BEAM_DISTANCE;
    private static final ForgeConfigSpec.BooleanValue GUN_LIGHTS;
    private static final ForgeConfigSpec.BooleanValue GUN_LIGHT_AUTO_DETECT;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> GUN_LIGHT_ATTACHMENTS;

    private static final ForgeConfigSpec.BooleanValue BATTERY_DRAIN;
    private static final ForgeConfigSpec.IntValue BATTERY_MINUTES;
    private static final ForgeConfigSpec.BooleanValue ENTITY_SHADOWS;
    private static final ForgeConfigSpec.BooleanValue BLOCK_SHADOWS;
    private static final ForgeConfigSpec.IntValue MAX_BEAMS;

    static {
        // Builder for the client spec; every value defined on it ends up in CLIENT when build is
        // called.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        HELD_BRIGHTNESS = b.comment("How bright flashlights and headlamps shine (1 is their own brightness).")
                .defineInRange("heldBrightness", 1.5D, 0.25D, 4.0D);
        GUN_BRIGHTNESS = b.comment("How bright lights mounted on guns shine (1 is their own brightness).")
                .defineInRange("gunBrightness", 1.5D, 0.25D, 4.0D);
        BEAM_SWAY = b.comment("How far your own beam trails your view as you turn, 0 (locked to the view) to 2.")
                .defineInRange("beamSway", 1.0D, 0.0D, 2.0D);
        ARM_POSE = b.comment("Players hold a lit light up and aim it where they look.")
                .define("armPose", true);
        LENS_FLARE = b.comment("A light pointed at you blooms and streaks on screen.")
                .define("lensFlare", true);
        // push opens a nested "performance" table, and each define until the matching pop lands
        // inside it; leaving out the pop would nest the following tacz table inside performance.
        b.comment("Performance").push("performance");
        OTHER_BEAM_DISTANCE = b.comment("How far off (blocks) other players' lights are drawn.")
                .defineInRange("otherBeamDistance", 64, 16, 128);
        b.pop();

        b.comment("Lights on TaCZ guns").push("tacz");
        GUN_LIGHTS = b.comment("Flashlight attachments on TaCZ guns shine.")
                .define("gunLights", true);
        GUN_LIGHT_AUTO_DETECT = b.comment("Known lights, and attachments whose id, name or model looks like a light, count as gun lights.")
                .define("gunLightAutoDetect", true);
        // The default supplier gives an empty list, and the validator accepts only String
        // elements; an empty list counts as valid.
        GUN_LIGHT_ATTACHMENTS = b.comment("Attachment ids (namespace:path) that always count as gun lights.")
                .defineListAllowEmpty(List.of("gunLightAttachments"), List::of, o -> o instanceof String);
        b.pop();
        CLIENT = b.build();

        // A separate builder keeps the common keys out of the client spec and file.
        ForgeConfigSpec.Builder c = new ForgeConfigSpec.Builder();
        BATTERY_MINUTES = c.comment("Minutes a full battery lasts on high (low lasts about three times longer).")
                .defineInRange("batteryMinutes", 20, 1, 1440);
        BATTERY_DRAIN = c.comment("Whether lights use up their battery at all.")
                .define("batteryDrain", true);
        c.comment("Beams").push("beams");
        ENTITY_SHADOWS = c.comment("Beams cast shadows of players, mobs and other entities.")
                .define("entityShadows", true);
        BLOCK_SHADOWS = c.comment("Beams cast shadows of blocks.")
                .define("blockShadows", true);
        MAX_BEAMS = c.comment(
                        "How many beams light the world at once in render distance, your own first, then other players'",
                        "nearest first. -1 is no limit.")
                .defineInRange("maxBeams", -1, -1, 1024);
        c.pop();
        COMMON = c.build();
    }

    private FlashlightsConfig() {
    }

    /**
     * With client false, as on a dedicated server, CLIENT is never registered, so the CLIENT
     * branches below never match there.
     */
    static void register(IEventBus modBus, boolean client) {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, COMMON);
        if (client) {
            ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CLIENT);
        }
        modBus.addListener((ModConfigEvent.Loading event) -> {
            // Events are routed by comparing the spec instance by identity, so events for any
            // other config fall through both branches.
            if (event.getConfig().getSpec() == CLIENT) {
                // Migration runs before apply, so values taken from the legacy file are the ones
                // ClientConfig receives on this first load.
                migrateClient();
                applyClient();
            } else if (event.getConfig().getSpec() == COMMON) {
                migrateCommon();
                applyCommon();
            }
        });
        // A reload skips migration and only pushes the current values again.
        modBus.addListener((ModConfigEvent.Reloading event) -> {
            if (event.getConfig().getSpec() == CLIENT) {
                applyClient();
            } else if (event.getConfig().getSpec() == COMMON) {
                applyCommon();
            }
        });
    }

    /**
     * Values are passed by position to ClientConfig.set; three doubles and four booleans share
     * types, so swapping two of them on either side still compiles but hands over the wrong
     * setting.
     */
    private static void applyClient() {
        ClientConfig.set(
                HELD_BRIGHTNESS.get(),
                GUN_BRIGHTNESS.get(),
                BEAM_SWAY.get(),
                ARM_POSE.get(),
                LENS_FLARE.get(),
                OTHER_BEAM_DISTANCE.get(),
                GUN_LIGHTS.get(),
                GUN_LIGHT_AUTO_DETECT.get(),
                GUN_LIGHT_ATTACHMENTS.get());
    }

    private static void applyCommon() {
        ServerConfig.set(BATTERY_MINUTES.get(), BATTERY_DRAIN.get(), ENTITY_SHADOWS.get(),
                BLOCK_SHADOWS.get(), MAX_BEAMS.get());
    }

    private static void migrateClient() {
        LegacyConfig old = LegacyConfig.take(FMLPaths.CONFIGDIR.get(), ClientConfig.LEGACY_FILE);
        if (old == null) {
            return;
        }
        // The bounds 0 to 2 match the range given to beamSway in the spec.
        old.decimal("beamSway", 0D, 2D, BEAM_SWAY::set);
        old.flag("armPose", ARM_POSE::set);
        old.flag("lensFlare", LENS_FLARE::set);
        // The bounds 16 to 128 match otherBeamDistance's range in the spec.
        old.number("otherBeamDistance", 16, 128, OTHER_BEAM_DISTANCE::set);
        old.flag("gunLights", GUN_LIGHTS::set);
        old.flag("gunLightAutoDetect", GUN_LIGHT_AUTO_DETECT::set);
        // The legacy list is a comma-separated string; for example, "tacz:a, ,tacz:b" splits into
        // three pieces, is trimmed, and the empty middle one is dropped, giving [tacz:a, tacz:b].
        String ids = old.text("gunLightAttachments");
        if (ids != null) {
            GUN_LIGHT_ATTACHMENTS.set(Arrays.stream(ids.split(","))
                    .map(String::trim)
                    .filter(id -> !id.isEmpty())
                    .toList());
        }
        // Saving writes the migrated values to the TOML file, so the next load reads them from
        // there.
        CLIENT.save();
    }

    private static void migrateCommon() {
        LegacyConfig old = LegacyConfig.take(FMLPaths.CONFIGDIR.get(), ServerConfig.LEGACY_FILE);
        if (old == null) {
            return;
        }
        // The bounds 1 to 1440 match batteryMinutes' range in the common spec.
        old.number("batteryMinutes", 1, 1440, BATTERY_MINUTES::set);
        old.flag("batteryDrain", BATTERY_DRAIN::set);
        COMMON.save();
    }
}
