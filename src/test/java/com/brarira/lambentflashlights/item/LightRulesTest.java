/*
 * Checks the rules the jobs rest on by calling Charge, LightData, LightItem, BatteryItem,
 * LightActions and GunLightData directly on stacks. Only the tests that need a player or the
 * server use the shared host, and they call Game.fresh first because its players and inventory
 * carry over from other tests.
 */
package com.brarira.lambentflashlights.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarira.lambentflashlights.Game;
import com.brarira.lambentflashlights.LambentFlashlights;
import com.brarira.lambentflashlights.example.Host;
import com.tacz.guns.GunMod;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The rules the light jobs rest on: stored charge, light data keys, brightness and action routing. */
class LightRulesTest {
    /**
     * Reading Game.HOST runs Game's static setup, so the host is built once however many tests
     * read it.
     */
    private static final Host HOST = Game.HOST;

    private static ItemStack flashlight() {
        return new ItemStack(LambentFlashlights.FLASHLIGHT.get());
    }

    /**
     * At 95000 of 100000, a light accepts only 5000 of an offered 10000, whether simulated or
     * real. A negative amount is refused, a light without a battery has capacity 0, and a stack of
     * two batteries takes nothing.
     */
    @Test
    void chargeIsCappedAtCapacityAndRefusedWhereNoBatteryCanTakeIt() {
        ItemStack light = flashlight();
        LightData.setEnergy(light, 95000);
        assertEquals(5000, Charge.receive(light, 10000, true));
        assertEquals(95000, LightData.energy(light), "simulated charge leaves the stack alone");
        assertEquals(0, Charge.receive(light, -10, false));
        assertEquals(5000, Charge.receive(light, 10000, false));
        assertEquals(100000, Charge.stored(light));
        LightData.setBattery(light, false, 5000);
        assertEquals(0, Charge.capacity(light));
        assertEquals(0, Charge.receive(light, 100, false));
        ItemStack batteries = BatteryItem.of(10);
        batteries.setCount(2);
        assertEquals(0, Charge.receive(batteries, 100, false));
    }

    @Test
    void lightDataReadsMissingKeysAsDefaultsAndDropsAnEmptyTag() {
        ItemStack light = flashlight();
        assertTrue(LightData.battery(light));
        assertEquals(100000, LightData.energy(light));
        assertFalse(LightData.on(light));
        // A stack that was never smacked reads a smack time far below any game time.
        assertTrue(LightData.smacked(light) < Long.MIN_VALUE / 4);
        // Taking the battery out stores Energy 0, even though 5000 is passed.
        LightData.setBattery(light, false, 5000);
        assertEquals(0, LightData.tag(light).getInt("Energy"));
        assertEquals(0, LightData.energy(light));
        // Putting an empty tag removes the custom data component rather than storing an empty one.
        LightData.put(light, new CompoundTag());
        assertNull(light.get(DataComponents.CUSTOM_DATA));
        // A negative charge reads as 0, and 250000 counts as full, which is stored by leaving the
        // Energy key out.
        ItemStack battery = BatteryItem.of(-5);
        assertEquals(0, BatteryItem.energy(battery));
        BatteryItem.setEnergy(battery, 250000);
        assertNull(battery.get(DataComponents.CUSTOM_DATA), "a full battery stores no Energy key");
    }

    @Test
    void shiningIsZeroWhenOffOrDeadAndDimsAsAnLedRunsDown() {
        LightItem led = (LightItem) LambentFlashlights.FLASHLIGHT.get();
        ItemStack light = flashlight();
        // With full charge, brightness is 0 while off and 1 while on, and it falls to 0 once the
        // energy is 0.
        assertEquals(0f, led.shining(light, 1, 100));
        LightData.setOn(light, true, 0);
        assertEquals(1f, led.shining(light, 1, 100));
        LightData.setEnergy(light, 0);
        assertEquals(0f, led.shining(light, 1, 100), "a dead battery gives no light");
        // ledShine gives 1 at DIM and 0.65 at 0.075, and with its last argument true it holds a
        // floor of 0.3 even at 0.001. Two calls with equal arguments must agree.
        assertEquals(1f, LightItem.ledShine(1, LightItem.DIM, 0, false));
        assertEquals(0.65f, LightItem.ledShine(1, 0.075f, 0, false), 1e-4f);
        assertEquals(0.3f, LightItem.ledShine(1, 0.001f, 0, true), 1e-4f, "a steadied LED holds its floor");
        assertEquals(LightItem.ledShine(7, 0.01f, 33.5f, false), LightItem.ledShine(7, 0.01f, 33.5f, false));
    }

    @Test
    void aSmackSteadiesOnlyALitLightInTrouble() throws Exception {
        Game.fresh();
        ItemStack light = flashlight();
        // Smacking an unlit flashlight leaves it unsteadied. A lit old flashlight with no energy
        // is stamped with the game time, yet it is still not steadied.
        LightItem.smack(HOST.me, light, net.minecraft.world.InteractionHand.MAIN_HAND);
        assertEquals(0, LightData.steady(light), "an unlit light is never steadied");
        ItemStack old = new ItemStack(LambentFlashlights.OLD_FLASHLIGHT.get());
        LightData.setOn(old, true, 0);
        LightData.setEnergy(old, 0);
        LightItem.smack(HOST.me, old, net.minecraft.world.InteractionHand.MAIN_HAND);
        assertEquals(HOST.server.getGameTime(), LightData.smacked(old));
        assertEquals(0, LightData.steady(old), "a dead bulb is never steadied");
    }

    @Test
    void actionsOutOfRangeOrFromSpectatorsChangeNothing() throws Exception {
        Game.fresh();
        HOST.run("give flashlight");
        ItemStack light = HOST.me.getMainHandItem();
        // Action 7 is not one that LightActions handles, and a spectator's toggle is ignored, so
        // the light stays off.
        LightActions.handle(HOST.me, 7);
        assertFalse(LightData.on(light), "an unlisted action does nothing");
        HOST.me.setSpectator(true);
        LightActions.handle(HOST.me, LightActions.TOGGLE);
        HOST.me.setSpectator(false);
        assertFalse(LightData.on(light));
        HOST.run("give tacz:modern_kinetic_gun");
        HOST.run("hold 1");
        HOST.run("attach tacz:lamp_rail");
        ItemStack gun = HOST.me.getMainHandItem();
        // GUN_AT plus a mount type marks where the held gun's light sits. 99 is past the last type
        // and leaves the mark alone, and GUN_AT plus NONE clears it.
        LightActions.handle(HOST.me, LightActions.GUN_AT + GunLightData.BUILT_IN);
        assertEquals(GunLightData.BUILT_IN, GunLightData.where(gun, HOST.server));
        LightActions.handle(HOST.me, 99);
        assertEquals(GunLightData.BUILT_IN, GunLightData.where(gun, HOST.server), "a mount past the last type is ignored");
        LightActions.handle(HOST.me, LightActions.GUN_AT + GunLightData.NONE);
        assertEquals(GunLightData.NONE, GunLightData.where(gun, HOST.server));
        // swap refuses both on the gun once no light is marked and on a lamp rail attachment stack
        // that was never marked, so the battery keeps its 500.
        ItemStack battery = BatteryItem.of(500);
        assertFalse(GunLightData.swap(battery, gun, HOST.me), "no light mounted, nothing to swap");
        ItemStack unmarked = GunMod.ATTACHMENT.of(ResourceLocation.fromNamespaceAndPath("tacz", "lamp_rail"));
        assertFalse(GunLightData.swap(battery, unmarked, HOST.me));
        assertEquals(500, BatteryItem.energy(battery));
    }

    @Test
    void smackFallsThroughAnUnlitMainHandToTheLitOffHand() throws Exception {
        Game.fresh();
        HOST.run("give flashlight");
        HOST.run("give flashlight");
        HOST.run("offhand 1");
        HOST.run("use off");
        // The main-hand flashlight is unlit and the off-hand one is lit, so SMACK stamps only the
        // off hand and leaves the main hand at its negative default.
        LightActions.handle(HOST.me, LightActions.SMACK);
        assertTrue(LightData.smacked(HOST.me.getOffhandItem()) >= 0);
        assertTrue(LightData.smacked(HOST.me.getMainHandItem()) < 0);
    }
}
