/*
 * Drives the mod end to end through the one Host that Game builds: each test sends text commands
 * to Host.run, which returns the output lines, and then checks those lines, the stacks' LightData
 * and GunLightData, and the spots and glows of the last rendered frame. Every test starts from
 * Game.fresh, run before each one, because the host, its two players and their settings carry over
 * from test to test. The tests that change a config value put it back in a finally block, so later
 * tests see the usual settings.
 */
package com.brarira.lambentflashlights;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarira.lambent.api.Glow;
import com.brarira.lambent.api.LightFrame;
import com.brarira.lambentflashlights.client.ClientConfig;
import com.brarira.lambentflashlights.client.LambentFlashlightsClient;
import com.brarira.lambentflashlights.client.Sway;
import com.brarira.lambentflashlights.example.Host;
import com.brarira.lambentflashlights.item.BatteryItem;
import com.brarira.lambentflashlights.item.GunLightData;
import com.brarira.lambentflashlights.item.LightData;
import com.brarira.lambentflashlights.item.LightItem;
import com.brarira.lambentflashlights.network.LightActionPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job, through the mod as the start example loads it and the actions it carries out. */
class JobsTest {
    /**
     * The shared host, fetched again before each test; whatever fresh does not reset, such as the
     * game time, stays as earlier tests left it.
     */
    private Host host;

    @BeforeEach
    void fresh() throws Exception {
        // Resetting before every test, rather than once, keeps each test apart from the order in
        // which JUnit runs them.
        host = Game.fresh();
    }

    /**
     * The main-hand stack of me, the player that commands act on unless they start with "other".
     */
    private ItemStack held() {
        return host.me.getMainHandItem();
    }

    /**
     * Matches part of any one line, so an expected text such as "sound
     * lambentflashlights:click_off" passes whatever volume and pitch follow it on that line.
     */
    private static boolean said(List<String> out, String text) {
        return out.stream().anyMatch(line -> line.contains(text));
    }

    /**
     * Spots of the last frame for one player id and slot, where the slot is the key's low two
     * bits: key 6 gives 6 & 3 = 2. These tests read 0 for a light in the main hand, 2 for the head
     * and 3 for a gun light.
     */
    private List<LightFrame.Spot> spots(int player, int slot) {
        return host.frame.spots.stream().filter(s -> s.player().getId() == player && (s.key() & 3) == slot).toList();
    }

    /**
     * Each of the four items must round-trip its registry key and offer an item energy capability,
     * which the charger job below relies on. The tab must hold exactly four display items, and the
     * start-up report must name sound files and models, have no MISSING line and hold 11 lines for
     * mixins.
     */
    @Test
    void startRegistersItemsSoundsTabCapabilityPayloadAndKeys() {
        for (String name : List.of("flashlight", "old_flashlight", "headlamp", "battery")) {
            Item item = BuiltInRegistries.ITEM.get(LambentFlashlights.id(name));
            assertEquals(LambentFlashlights.id(name), BuiltInRegistries.ITEM.getKey(item));
            assertNotNull(new ItemStack(item).getCapability(Capabilities.EnergyStorage.ITEM), name);
        }
        for (String name : List.of("click_on", "click_off", "smack", "battery_in")) {
            assertEquals(LambentFlashlights.id(name), BuiltInRegistries.SOUND_EVENT.get(LambentFlashlights.id(name)).getLocation());
        }
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(LambentFlashlights.id("lambentflashlights"));
        assertEquals("Lambent Flashlights", tab.getDisplayName().getString());
        assertEquals(4, tab.getDisplayItems().size());
        assertTrue(PayloadRegistrar.SERVERBOUND.containsKey(LightActionPayload.TYPE.id()));
        assertEquals("Toggle Light", I18n.get(LambentFlashlightsClient.TOGGLE.getName()));
        assertTrue(said(host.started, "sound lambentflashlights:battery_in plays [assets/lambentflashlights/sounds/battery_in.ogg]"));
        assertTrue(said(host.started, "item lambentflashlights:headlamp model lambentflashlights:item/headlamp"));
        assertFalse(said(host.started, "MISSING"));
        assertEquals(11, host.started.stream().filter(line -> line.startsWith("mixin ")).count());
    }

    @Test
    void useTogglesTheLightWithItsClick() throws Exception {
        host.run("give flashlight");
        // The click line carries volume 0.50 and pitch 1.00 written to two places, so a change to
        // either breaks the match.
        assertTrue(said(host.run("use"), "sound lambentflashlights:click_on volume 0.50 pitch 1.00"));
        assertTrue(LightData.on(held()));
        assertTrue(said(host.run("use"), "sound lambentflashlights:click_off"));
        assertFalse(LightData.on(held()));
    }

    /**
     * Slot 0 holds the LED flashlight and slot 1 the old one. A sneaking use cycles the flashlight
     * from HIGH to LOW and back, while the old flashlight has no modes and is smacked instead.
     */
    @Test
    void sneakingUseCyclesModesWhereTheLightHasThemAndSmacksWhereItHasNot() throws Exception {
        host.run("give flashlight");
        host.run("give old_flashlight");
        host.run("sneak on");
        host.run("use");
        assertEquals(LightItem.LOW, LightData.mode(held()));
        assertEquals(LightItem.LOW_SHINE, ((LightItem) held().getItem()).output(held()));
        host.run("use");
        assertEquals(LightItem.HIGH, LightData.mode(held()));
        host.run("hold 1");
        assertTrue(said(host.run("use"), "sound lambentflashlights:smack"));
        // The smack is stamped with the server's game time at the use.
        assertEquals(host.server.getGameTime(), LightData.smacked(held()));
    }

    @Test
    void theSmackKeyHitsALitLightOncePerCooldown() throws Exception {
        host.run("give flashlight");
        assertFalse(said(host.run("key Y"), "smack"), "an unlit light is not smacked");
        host.run("use");
        List<String> out = host.run("key Y");
        assertTrue(said(out, "sound lambentflashlights:smack") && said(out, "swings MAIN_HAND"));
        long first = LightData.smacked(held());
        // One tick after the smack's time, the flashlight's brightness is 0.04 rather than the 1
        // of a lit full light.
        assertEquals(0.04f, ((LightItem) held().getItem()).shining(held(), 1, first + 1), "dips after a smack");
        assertFalse(said(host.run("key Y"), "smack"));
        host.run("tick 10");
        host.run("key Y");
        assertNotEquals(first, LightData.smacked(held()));
    }

    /**
     * The old flashlight in slot 1 is switched on and then left in the inventory, while the
     * flashlight in slot 0 is lit and held; only the held one loses charge.
     */
    @Test
    void aLitLightDrainsOnlyWhileHeldAndGoesDarkWhenEmpty() throws Exception {
        host.run("give flashlight");
        host.run("give old_flashlight");
        host.run("hold 1");
        host.run("use");
        host.run("hold 0");
        host.run("use");
        // Twenty ticks are one second, so the drain is 100000 / 60 = 1666.67, which comes out as
        // 1667.
        host.run("tick 20");
        // batteryMinutes is 1, from the migrated legacy file: 100000 / 60 a second.
        assertEquals(100000 - 1667, LightData.energy(held()));
        // The lit old flashlight in slot 1 is still full after the same second, because it is not
        // held.
        assertEquals(100000, LightData.energy(Game.slot(host.me, 1)));
        // The next 1200 ticks are a minute, more than the 98333 left needs at 1667 a second. So
        // the light ends at 0, reads as unlit and leaves no spot for its slot in the frame.
        host.run("tick 1200");
        assertEquals(0, LightData.energy(held()));
        assertEquals(0f, LambentFlashlightsClient.lit(held(), host.client, null));
        host.run("render");
        assertTrue(spots(host.me.getId(), 0).isEmpty());
    }

    @Test
    void batteriesComeOutGoInAndSwapByRightClicksInTheInventory() throws Exception {
        host.run("give flashlight");
        // With an empty cursor, a right-click on the light takes its battery out onto the cursor,
        // with the battery_in sound at volume 0.60 and pitch 0.80.
        assertTrue(said(host.run("rclick 0"), "battery_in volume 0.60 pitch 0.80"));
        assertFalse(LightData.battery(held()));
        assertEquals(100000, BatteryItem.energy(host.cursor));
        // The full battery that came out and a new one end as a stack of two on the cursor. This
        // fits a full battery storing no Energy key, so both carry the same data.
        host.run("pick 1");
        host.run("give battery");
        host.run("pick 1");
        assertEquals(2, host.cursor.getCount());
        // Right-clicking a stack of two onto a light without a battery puts one in and leaves one
        // on the cursor.
        host.run("rclick 0");
        assertEquals(1, host.cursor.getCount());
        assertTrue(LightData.battery(held()));
        host.run("use");
        host.run("tick 20");
        // With a full battery on the cursor and a drained one in the light, the right-click swaps
        // them: the light is full again and the cursor holds the battery that lost 1667.
        host.run("rclick 0");
        assertEquals(100000, LightData.energy(held()));
        assertEquals(100000 - 1667, BatteryItem.energy(host.cursor));
        // The light on the cursor: its battery goes into an empty slot, then one from a slot goes in.
        host.run("pick 0");
        // After pick 0 the cursor holds the light and slot 0 the drained battery, as the last
        // assertions show. Right-clicking the empty slot 2 moves the light's full battery there,
        // and right-clicking slot 0 loads the drained one into the light.
        host.run("rclick 2");
        assertEquals(100000, BatteryItem.energy(Game.slot(host.me, 2)));
        assertFalse(LightData.battery(host.cursor));
        host.run("rclick 0");
        assertTrue(Game.slot(host.me, 0).isEmpty());
        assertEquals(100000 - 1667, LightData.energy(host.cursor));
    }

    /**
     * The old flashlight loses 1667 in a second of use, so a charger offering 5000 gives only the
     * 1667 that fills it. With the battery removed the capacity is 0 / 0, and a stack of two
     * batteries takes nothing.
     */
    @Test
    void chargersFillLightsAndSingleBatteriesThroughTheEnergyCapability() throws Exception {
        host.run("give old_flashlight");
        host.run("use");
        host.run("tick 20");
        assertTrue(said(host.run("charge 0 5000"), "charger gave 1667, now 100000 / 100000"));
        host.run("rclick 0");
        assertTrue(said(host.run("charge 0 5000"), "charger gave 0, now 0 / 0"));
        host.run("give battery 2");
        assertTrue(said(host.run("charge 1 5000"), "charger gave 0"));
    }

    /**
     * The sneaking use first sets the flashlight to Low, so the Mode line can be checked. A full
     * charge is drawn in #00FF00, the tooltip says No battery once the battery is out, and that
     * battery's own tooltip in slot 1 shows its charge and how it is used.
     */
    @Test
    void tooltipsShowTheModeTheChargeAndTheBatterySlot() throws Exception {
        host.run("give flashlight");
        host.run("sneak on");
        host.run("use");
        List<String> out = host.run("tooltip 0");
        assertTrue(said(out, "| Flashlight") && said(out, "| Mode: Low") && said(out, "| Recharges in any charger"));
        assertTrue(said(out, "text \"Charge: 100,000 / 100,000\" #00FF00"));
        host.run("rclick 0");
        assertTrue(said(host.run("tooltip 0"), "text \"No battery\""));
        host.run("pick 1");
        out = host.run("tooltip 1");
        assertTrue(said(out, "| Charge: 100,000 / 100,000") && said(out, "| Right-click it onto a light"));
    }

    /**
     * A flashlight cannot be worn, while the headlamp goes to slot 39, the head slot among the 41
     * inventory slots that fresh clears. Holding the empty slot 2 leaves nothing in the hand, so
     * the K key reaches the head.
     */
    @Test
    void aWornHeadlampLightsByKeyDrainsAndCastsItsBeam() throws Exception {
        host.run("give flashlight");
        assertTrue(said(host.run("wear 0"), "that is not worn"));
        host.run("give headlamp");
        host.run("wear 1");
        ItemStack head = Game.slot(host.me, 39);
        host.run("hold 2");
        host.run("key K");
        assertTrue(LightData.on(head));
        host.run("tick 20");
        // The worn headlamp drains like a held light, 1667 in a second, and casts a beam of range
        // 40.
        assertEquals(100000 - 1667, LightData.energy(head));
        host.run("render");
        assertEquals(40f, spots(host.me.getId(), 2).get(0).beam().range());
        // A light in the hand comes before the head.
        host.run("hold 0");
        // With the flashlight in hand, K toggles it and leaves the headlamp as it was, still on.
        host.run("key K");
        assertTrue(LightData.on(held()) && LightData.on(head));
    }

    /**
     * Slot 0 holds the old flashlight, which has no modes, and the flashlight goes to the off
     * hand. U passes on to the off-hand flashlight and sets it to Low, while K toggles only the
     * main-hand light.
     */
    @Test
    void keysReachTheServerAsPayloadsAndModeFallsThroughToALightWithModes() throws Exception {
        host.run("give old_flashlight");
        host.run("give flashlight");
        host.run("offhand 1");
        host.run("key U");
        assertEquals(LightItem.LOW, LightData.mode(host.me.getOffhandItem()));
        host.run("key K");
        assertTrue(LightData.on(held()) && !LightData.on(host.me.getOffhandItem()));
    }

    @Test
    void aFrameCastsOtherPlayersBeamsWithFlaresFromTheirCapturedLensBoxes() throws Exception {
        // The other player lights a flashlight, lights the headlamp in slot 1 and wears it, then
        // holds slot 0. That leaves a lit light in the hand and one on the head, so the frame must
        // show beams of range 70 and 40 and one glow for each.
        for (String line : List.of("give flashlight", "use", "give headlamp", "hold 1", "use", "wear 1", "hold 0")) {
            host.run("other " + line);
        }
        host.run("render");
        int other = host.other.getId();
        assertEquals(70f, spots(other, 0).get(0).beam().range());
        assertEquals(40f, spots(other, 2).get(0).beam().range());
        assertEquals(2, host.frame.glows.size());
        // The fallback box is 0.03 across; a captured lens box is the model's own lens, on the
        // light where its beam starts.
        for (Glow glow : host.frame.glows) assertTrue(glow.size() > 0.05f, "size " + glow.size());
        // The glows come in the same order as the spots, hand then head, and each lies within 0.3
        // of where its beam starts.
        assertTrue(host.frame.glows.get(0).at().distance(spots(other, 0).get(0).at()) < 0.3f);
        assertTrue(host.frame.glows.get(1).at().distance(spots(other, 2).get(0).at()) < 0.3f);
    }

    @Test
    void firstPersonHandsPlayTheirClipsAndTheBeamSwaysBehindTheView() throws Exception {
        host.run("give flashlight");
        // The tick after the use reports the rigged hands playing the switch_on clip.
        host.run("tick");
        host.run("use");
        assertTrue(said(host.run("tick"), "hands: lambentflashlights_flashlight plays switch_on"));
        // Rendering once before and once after turning to 30 and -10 leaves the sway's lag yaw
        // below -1.
        host.run("render");
        host.run("look 30 -10");
        List<String> out = host.run("render");
        assertTrue(said(out, "drawn FIRST_PERSON_RIGHT_HAND 1 packengine:lambentflashlights_flashlight_hands"));
        assertTrue(Sway.lagYaw() < -1, "lag " + Sway.lagYaw());
        // A light with no rig is drawn by the game, turned by the sway and balanced.
        host.run("give old_flashlight");
        // The old flashlight has no rig, so the game draws it under its own item id, and no line
        // reports it unbalanced.
        host.run("hold 1");
        host.run("use");
        out = host.run("render");
        assertTrue(said(out, "drawn FIRST_PERSON_RIGHT_HAND 1 lambentflashlights:old_flashlight"));
        assertFalse(said(out, "unbalanced"));
    }

    @Test
    void aLitLightRaisesTheHoldersArmUnlessArmPoseIsOff() throws Exception {
        // After a few ticks the other player's lit flashlight raises the right arm to an angle
        // starting -1.57, about minus a quarter turn in radians. With armPose false that line
        // drops out of the render, and the finally block turns armPose back on for the tests
        // after.
        host.run("other give flashlight");
        host.run("other use");
        host.run("tick 4");
        String raised = "player " + host.other.getId() + " arms: right (-1.57";
        assertTrue(said(host.run("render"), raised));
        host.run("config armPose false");
        try {
            assertFalse(said(host.run("render"), raised));
        } finally {
            host.run("config armPose true");
        }
    }

    @Test
    void olderSettingsAreMigratedAndFileChangesApplyOnReload() throws Exception {
        // Game wrote the older client and server property files before the host started. Both
        // files are taken: the client one is kept with a .migrated suffix, the server one is gone,
        // and the client values are written to lambentflashlights-client.toml.
        Path config = Game.DIR.resolve("config");
        assertTrue(Files.exists(config.resolve("lambentflashlights-client.properties.migrated")));
        assertFalse(Files.exists(config.resolve("lambentflashlights-server.properties")));
        assertTrue(Files.readString(config.resolve("lambentflashlights-client.toml")).contains("beamSway = 0.5"));
        assertEquals(0.5f, ClientConfig.beamSway());
        // The legacy 200 is clamped to 128, and the attachment list " tacz:Special_Light , ," is
        // trimmed, lower-cased and has its empty entries dropped.
        assertEquals(128, ClientConfig.otherBeamDistance(), "clamped to the spec's range");
        assertEquals(Set.of("tacz:special_light"), ClientConfig.gunLightAttachments());
        assertEquals(1, ServerConfig.batteryMinutes());
        try {
            // Values set through config take effect: maxBeams 0 is kept, while 500 for
            // otherBeamDistance is out of range and goes to its default of 64, not to the 128 it
            // held before. The finally block puts both back.
            host.run("config beams.maxBeams 0");
            assertEquals(0, ServerConfig.maxBeams());
            host.run("config performance.otherBeamDistance 500");
            assertEquals(64, ClientConfig.otherBeamDistance(), "an invalid value goes back to its default");
        } finally {
            host.run("config beams.maxBeams -1");
            host.run("config performance.otherBeamDistance 128");
        }
    }

    @Test
    void aGunLightIsMarkedDrainedToggledRechargedAndCastsItsBeam() throws Exception {
        // Attaching the lamp rail and ticking for a second marks the gun as carrying a light and
        // drains it by 1667. K turns it off with click_off at pitch 1.10, and a second K turns it
        // on again.
        host.run("give tacz:modern_kinetic_gun");
        host.run("attach tacz:lamp_rail");
        host.run("tick 20");
        assertNotEquals(GunLightData.NONE, GunLightData.where(held(), host.server));
        assertEquals(100000 - 1667, GunLightData.energy(held(), host.server));
        assertTrue(said(host.run("key K"), "click_off volume 0.50 pitch 1.10"));
        assertTrue(GunLightData.off(held()));
        host.run("key K");
        host.run("give battery");
        host.run("pick 1");
        // A full battery right-clicked onto the gun swaps with the gun light's drained one, as it
        // does with a flashlight.
        host.run("rclick 0");
        assertEquals(100000, GunLightData.energy(held(), host.server));
        assertEquals(100000 - 1667, BatteryItem.energy(host.cursor));
        assertTrue(said(host.run("tooltip 0"), "| Gun light: Charge: 100,000 / 100,000"));
        host.run("render");
        // The gun light's beam is in slot 3 with range 80, longer than the flashlight's 70 and the
        // headlamp's 40.
        assertEquals(80f, spots(host.me.getId(), 3).get(0).beam().range());
    }
}
