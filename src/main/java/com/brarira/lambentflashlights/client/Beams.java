/*
 * Each frame this gathers every lit carried light and hands its lens, glow and beam volume to the
 * LightFrame it is given. collect runs once per frame. It first advances GunLights and Lenses,
 * then handles the local player's slots and gun light, and updates or stops Sway. It then gathers
 * nearby players' lights into the shared OTHERS list, sorts them and draws them, and empties the
 * list again. beam and gunBeam share one pattern: aim, pull the bulb out of solid blocks, add the
 * flare, then try the volume. Each returns true only when a volume is spent, and only then does
 * the caller shrink the budget.
 */
package com.brarira.lambentflashlights.client;

import com.brarira.lambent.api.Beam;
import com.brarira.lambent.api.Glow;
import com.brarira.lambent.api.Lens;
import com.brarira.lambent.api.LightFrame;
import com.brarira.lambent.client.LambentClient;
import com.brarira.lambentflashlights.ServerConfig;
import com.brarira.lambentflashlights.item.GunLightData;
import com.brarira.lambentflashlights.item.HeadlampItem;
import com.brarira.lambentflashlights.item.LightData;
import com.brarira.lambentflashlights.item.LightItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The flashlight, headlamp and gun-light beams: every lit carried light in the world, first as a
 * flare at the bulb ({@link LightFrame#lens lens} + {@link LightFrame#glow glow}), then as a
 * {@link Beam} volume. Registered with {@link LambentClient}.
 *
 * <p>The local player's lights go first (main hand, offhand, head, then gun light), followed by
 * other players within {@link ClientConfig#otherBeamDistance()}, nearest first. The number of
 * beam volumes is capped by {@link ServerConfig#maxBeams()} (negative means no cap). The first
 * lit hand light in first person also drives the weapon sway.
 */
public final class Beams {
    /**
     * Base tints, copied in beam() and gunBeam() and then scaled by output, darkness and fade, so
     * these shared vectors are never changed.
     */
    private static final Vector3f LED = new Vector3f(0.97f, 0.98f, 1.0f);

    private static final Vector3f HEADLAMP = new Vector3f(1.0f, 0.97f, 0.92f);

    private static final Vector3f BULB = new Vector3f(1.0f, 0.74f, 0.45f);

    private static final Vector3f EMBER = new Vector3f(1.0f, 0.45f, 0.15f);

    /**
     * beam() picks a profile per light: bulb lights always use OLD, headlamps HEAD_LOW or
     * HEAD_HIGH, and other lights LED_LOW or LED_HIGH, with the low profile chosen when output is
     * below 1.
     */
    private static final Beam LED_HIGH = new Beam(70f, 0.5934119f, 0.0f, 3.4f, 0.13962634f,
            0.29670596f, 0.06f, 0.04f, 5.5f);

    private static final Beam LED_LOW = new Beam(45f, 0.5934119f, 0.0f, 4.9f, 0.13962634f,
            0.29670596f, 0.08f, 0.04f, 4.0f);

    // Incandescent bulb lights.
    private static final Beam OLD = new Beam(40f, 0.5235988f, 0.0f, 3.6f, 0.12217305f,
            0.38397244f, 0.06f, 0.18f, 4.5f);

    private static final Beam HEAD_HIGH = new Beam(40f, 0.87266463f, 0.0f, 3.3f, 0.34906584f,
            0.5934119f, 0.3f, 0.02f, 4.0f);

    private static final Beam HEAD_LOW = new Beam(28f, 0.87266463f, 0.0f, 3.3f, 0.34906584f,
            0.5934119f, 0.3f, 0.02f, 3.0f);

    /**
     * Used only by gunBeam(), for both the volume and its half-range visibility point.
     */
    private static final Beam GUN = new Beam(80f, 0.5235988f, 0.0f, 3.1f, 0.10471976f,
            0.2617994f, 0.05f, 0.04f, 6.0f);

    // Lowest darkness factor a beam's brightness is scaled by.
    private static final float DAY = 0.08f;

    // Per-light fade-in rate for LED lights.
    private static final float LED_IN = 0.05f;

    // Per-light fade-in rate for bulb lights.
    private static final float BULB_IN = 0.3f;

    // Half size of the fallback lens box when no fitted lens is known.
    private static final float LENS = 0.03f;

    // Brightness multiplier of the lens flare.
    private static final float LENS_GLOW = 1.1f;

    // Lowest darkness factor the lens flare is scaled by.
    private static final float LENS_DAY = 0.2f;

    /**
     * Serves both as the radius of the flare's visibility test and as the fraction of a beam's
     * range where another player's beam is tested for visibility.
     */
    private static final float STREAK = 0.5f;

    /**
     * A queued light of another player; a null light marks a gun light, whose slot is GUN_SLOT.
     */
    private record Lit(Player player, int slot, ItemStack stack, LightItem light, double distance) {}

    /**
     * Reused every frame; collect() must leave it empty, so it is cleared after drawing even when
     * the budget runs out mid-loop.
     */
    private static final List<Lit> OTHERS = new ArrayList<>();

    /**
     * Fourth per-player slot after main hand (0), offhand (1) and head (2), so each player's fade
     * keys stay distinct.
     */
    private static final int GUN_SLOT = 3;

    private Beams() {
    }

    /**
     * Hands collect to LambentClient with the value 30, so it runs on every light frame.
     */
    public static void register() {
        LambentClient.register(30, Beams::collect);
    }

    /**
     * Budget rules: own lights are tried first and always get their flares. Once room reaches 0,
     * other players are skipped entirely, flares included. For example, with maxBeams 2 and two
     * lit hand lights, both volumes are spent and no other player is looked at.
     */
    private static void collect(LightFrame frame) {
        Minecraft mc = frame.minecraft();
        ClientLevel level = frame.level();
        LocalPlayer self = mc.player;
        if (level == null || self == null) {
            return;
        }
        // Game time plus partial tick gives a smooth clock for flicker and shine.
        float time = level.getGameTime() + frame.partialTick();
        GunLights.nextFrame();
        Lenses.nextFrame();
        // Camera-relative aiming and hidden flares apply only when the camera is the local player
        // itself in a first-person view.
        boolean firstPerson = mc.getCameraEntity() == self && mc.options.getCameraType().isFirstPerson();
        boolean swaying = false;
        // A negative config value means unlimited; a value of 0 still lets own flares draw but no
        // volumes.
        int room = ServerConfig.maxBeams() < 0 ? Integer.MAX_VALUE : ServerConfig.maxBeams();
        if (!self.isSpectator()) {
            for (int slot = 0; slot < 3; slot++) {
                ItemStack stack = stack(self, slot);
                if (!lit(stack, slot)) {
                    continue;
                }
                // The first lit hand light in first person drives the sway.
                if (firstPerson && slot < 2 && !swaying) {
                    // Sway is updated before shining is checked, so a lit hand light drives it
                    // even on a frame where it is too dim to draw.
                    Sway.update(frame.camera().getYRot(), frame.camera().getXRot(), frame.dt());
                    swaying = true;
                }
                // Passes whether budget remains rather than skipping the call, so the flare still
                // draws with the budget spent.
                if (beam(frame, self, slot, stack, (LightItem) stack.getItem(), time,
                        firstPerson, true, room > 0)) {
                    room--;
                }
            }
            if (gunLit(self.getMainHandItem(), level)
                    && gunBeam(frame, self, firstPerson, true, room > 0)) {
                room--;
            }
        }
        // Stops sway whenever no hand light was lit in first person this frame.
        if (!swaying) {
            Sway.stop();
        }
        if (room == 0) {
            return;
        }
        Vec3 eye = frame.eye();
        double reach = ClientConfig.otherBeamDistance();
        for (Player p : level.players()) {
            if (p == self || p.isSpectator()) {
                continue;
            }
            // Squared distance, compared to reach squared; for example, a reach of 64 accepts d up
            // to 4096.
            double d = p.distanceToSqr(eye);
            if (d > reach * reach) {
                continue;
            }
            for (int slot = 0; slot < 3; slot++) {
                ItemStack stack = stack(p, slot);
                if (lit(stack, slot)) {
                    OTHERS.add(new Lit(p, slot, stack, (LightItem) stack.getItem(), d));
                }
            }
            if (gunLit(p.getMainHandItem(), level)) {
                // The main-hand stack is kept for the record, but gunBeam reads the player's main
                // hand again itself.
                OTHERS.add(new Lit(p, GUN_SLOT, p.getMainHandItem(), null, d));
            }
        }
        if (OTHERS.isEmpty()) {
            return;
        }
        // Nearest first, so when the budget runs short the farthest lights are the ones dropped.
        OTHERS.sort(Comparator.comparingDouble(Lit::distance));
        for (Lit lit : OTHERS) {
            if (room == 0) {
                break;
            }
            // Others are never first person and never own, so their volumes face the darkness and
            // visibility tests.
            boolean went = lit.light == null
                    ? gunBeam(frame, lit.player, false, false, true)
                    : beam(frame, lit.player, lit.slot, lit.stack, lit.light,
                            time, false, false, true);
            if (went) {
                room--;
            }
        }
        OTHERS.clear();
    }

    /**
     * Slot 0 is the main hand, slot 1 the offhand, and any other value the head slot.
     */
    private static ItemStack stack(Player p, int slot) {
        return slot == 0 ? p.getMainHandItem()
                : slot == 1 ? p.getOffhandItem() : p.getItemBySlot(EquipmentSlot.HEAD);
    }

    /**
     * Hand slots accept any LightItem, but the head slot only a headlamp; the light must also be
     * switched on with energy above 0.
     */
    private static boolean lit(ItemStack stack, int slot) {
        return stack.getItem() instanceof LightItem light
                && (slot < 2 || light instanceof HeadlampItem)
                && LightData.on(stack)
                && LightData.energy(stack) > 0;
    }

    /**
     * at comes back relative to frame.eye(), not in world space, and the spot and flare calls take
     * it in that form.
     */
    private static boolean beam(LightFrame frame, Player p, int slot, ItemStack stack,
            LightItem light, float time, boolean firstPerson, boolean own, boolean room) {
        // At 0.01 or below nothing is drawn, not even the flare, and no budget is used.
        float shining = light.shining(stack, p.getId(), time);
        if (shining <= 0.01f) {
            return false;
        }
        float pt = frame.partialTick();
        Vec3 eye = frame.eye();
        boolean head = slot == 2;
        // True for the right hand: main hand with a right main arm, or offhand with a left main
        // arm.
        boolean right = (slot == 0) == (p.getMainArm() == HumanoidArm.RIGHT);
        Vector3f at = new Vector3f();
        Vector3f dir = new Vector3f();
        if (firstPerson) {
            // Aimed from the camera.
            Aim.firstPerson(frame.camera(), head, right, at, dir);
        } else if (Aim.upright(p) && head) {
            // A headlamp follows the head.
            Aim.head(p, pt, eye, at, dir);
        } else if (Aim.upright(p) && ClientConfig.armPose()) {
            // A held light follows the posed arm.
            Aim.hand(p, right, stack, pt, time, eye, at, dir);
        } else {
            // Used when the holder is not upright, or when arm posing is off for a held light.
            Aim.loose(p, head, right, pt, eye, at, dir);
        }
        // A bulb inside a solid block moves to the holder's eye so the beam does not start
        // inside the wall.
        BlockPos in = BlockPos.containing(eye.x + at.x, eye.y + at.y, eye.z + at.z);
        // The test uses the block at the bulb's world position; at is then reset to the holder's
        // eye, still relative to frame.eye().
        if (frame.level().getBlockState(in).isSolidRender(frame.level(), in)) {
            Vec3 from = p.getEyePosition(pt);
            at.set((float) (from.x - eye.x), (float) (from.y - eye.y), (float) (from.z - eye.z));
        }
        Beam beam = light.bulb() ? OLD
                : light instanceof HeadlampItem
                ? (light.output(stack) < 1f ? HEAD_LOW : HEAD_HIGH)
                : (light.output(stack) < 1f ? LED_LOW : LED_HIGH);
        // Bulb lights warm toward EMBER as shining drops; with shining 0.5 the blend is 0.5^1.2,
        // about 0.44.
        Vector3f tint = new Vector3f(light.bulb() ? BULB
                : (light instanceof HeadlampItem ? HEADLAMP : LED));
        if (light.bulb()) {
            tint.lerp(EMBER,
                    (float) Math.pow(Mth.clamp(1f - shining, 0f, 1f), 1.2));
        }
        tint.mul(light.output(stack));
        Vector3f here = frame.ambient(new Vec3(
                eye.x + at.x, eye.y + at.y, eye.z + at.z));
        // Weather can raise darkness, so rain brightens beams even where light levels are high.
        float dark = Math.max(LightFrame.darkness(here), frame.weather());
        // Four keys per player id, one per slot; for example, id 5 in slot 1 gets the base plus
        // 21. These keys feed both fade and spot, so each light keeps its own fade state.
        int key = -1_073_741_824 + p.getId() * 4 + slot;
        float fadeIn = frame.fade(key, light.bulb() ? BULB_IN : LED_IN);
        // Flares are hidden in first person and tested for visibility at the bulb with radius
        // STREAK.
        if (!firstPerson && ClientConfig.lensFlare() && frame.mayShow(at.x, at.y, at.z, STREAK)) {
            flare(frame, p, slot, at, dir,
                    new Vector3f(tint).mul(LENS_GLOW * Math.max(dark, LENS_DAY) * shining * fadeIn));
        }
        // Only the beam volume counts against the budget.
        if (!room || (!own && dark < 0.02f)) {
            // Also drops another player's volume in near-full light (dark below 0.02); the local
            // player's volumes skip that test.
            return false;
        }
        // Another player's beam is tested at half its range, with a radius of 1.2 times that
        // distance, so light reaching into view still counts.
        float reach = beam.range() * STREAK;
        if (!own && !frame.mayShow(at.x + dir.x * reach, at.y + dir.y * reach,
                at.z + dir.z * reach, reach * 1.2f)) {
            return false;
        }
        // Brightness never falls below DAY; with dark 0.05 it is scaled by 0.08. A false return
        // from spot leaves the budget untouched.
        return frame.spot(key, beam, p, at, dir, shining,
                tint.mul(beam.intensity() * ClientConfig.heldBrightness() * Math.max(DAY, dark) * fadeIn),
                here, firstPerson ? 0f : 1f, true,
                ServerConfig.entityShadows(), ServerConfig.blockShadows());
    }

    /**
     * Needs a gun light that is switched on, recognised as a flashlight attachment, and holding
     * energy.
     */
    private static boolean gunLit(ItemStack stack, ClientLevel level) {
        return !GunLightData.off(stack)
                && GunLights.flashlight(stack)
                && GunLightData.energy(stack, level) > 0;
    }

    /**
     * Gun-light version of beam(): always the GUN profile with an LED tint and no fitted lens.
     */
    private static boolean gunBeam(LightFrame frame, Player p, boolean firstPerson,
            boolean own, boolean room) {
        float pt = frame.partialTick();
        Vec3 eye = frame.eye();
        Vector3f at = new Vector3f();
        Vector3f dir = new Vector3f();
        GunLights.aim(p, firstPerson, frame.camera(), eye, pt, at, dir);
        // A near-zero direction means GunLights.aim found nothing to aim, so nothing is drawn.
        if (dir.lengthSquared() < 1e-6f) {
            return false;
        }
        BlockPos in = BlockPos.containing(eye.x + at.x, eye.y + at.y, eye.z + at.z);
        if (frame.level().getBlockState(in).isSolidRender(frame.level(), in)) {
            Vec3 from = p.getEyePosition(pt);
            at.set((float) (from.x - eye.x), (float) (from.y - eye.y), (float) (from.z - eye.z));
        }
        // Stored energy divided by 100000 is the charge fed to the shared LED flicker.
        float charge = GunLightData.energy(p.getMainHandItem(), frame.level()) / (float) LightItem.CAPACITY;
        float shining = LightItem.ledShine(p.getId(), charge,
                frame.level().getGameTime() + pt, false);
        Vector3f tint = new Vector3f(LED);
        Vector3f here = frame.ambient(new Vec3(
                eye.x + at.x, eye.y + at.y, eye.z + at.z));
        float dark = Math.max(LightFrame.darkness(here), frame.weather());
        int key = -1_073_741_824 + p.getId() * 4 + GUN_SLOT;
        float fadeIn = frame.fade(key, LED_IN);
        // A null holder makes flare() use the fallback box around the bulb.
        if (!firstPerson && ClientConfig.lensFlare() && frame.mayShow(at.x, at.y, at.z, STREAK)) {
            flare(frame, null, GUN_SLOT, at, dir,
                    new Vector3f(tint).mul(LENS_GLOW * Math.max(dark, LENS_DAY) * shining * fadeIn));
        }
        if (!room || (!own && dark < 0.02f)) {
            return false;
        }
        float reach = GUN.range() * STREAK;
        if (!own && !frame.mayShow(at.x + dir.x * reach, at.y + dir.y * reach,
                at.z + dir.z * reach, reach * 1.2f)) {
            return false;
        }
        return frame.spot(key, GUN, p, at, dir, shining,
                tint.mul(GUN.intensity() * ClientConfig.gunBrightness() * Math.max(DAY, dark) * fadeIn),
                here, firstPerson ? 0f : 1f, true,
                ServerConfig.entityShadows(), ServerConfig.blockShadows());
    }

    /**
     * corners get eight points; corners 4 to 7 form the front face, which supplies the glow centre
     * and size.
     */
    private static void flare(LightFrame frame, Player holder, int slot, Vector3f at, Vector3f dir,
            Vector3f color) {
        Vector3f[] corners = new Vector3f[8];
        Vector3f facing = new Vector3f(dir);
        Vector3f front = new Vector3f();
        float size = LENS;
        // facing starts as the beam direction and is passed to Lenses.box along with the corner
        // array.
        if (holder != null && Lenses.box(holder, slot, frame.eye(), corners, facing)) {
            for (int i = 4; i < 8; i++) {
                front.add(corners[i]);
            }
            front.mul(0.25f);
            // Half the longer edge of the lens face.
            size = Math.max(corners[4].distance(corners[5]), corners[4].distance(corners[6])) * 0.5f;
        } else {
            // Picks a helper axis that is not parallel to the beam so the cross products stay
            // non-zero.
            Vector3f up = Math.abs(dir.y) > 0.99f
                    ? new Vector3f(1f, 0f, 0f) : new Vector3f(0f, 1f, 0f);
            Vector3f right = new Vector3f(dir).cross(up).normalize();
            Vector3f top = new Vector3f(right).cross(dir).normalize();
            // Bit 0 picks the right side, bit 1 the top, and bit 2 the depth: corners 0 to 3 sit
            // 0.02 behind the bulb, and 4 to 7 at it.
            for (int i = 0; i < 8; i++) {
                corners[i] = new Vector3f(at)
                        .add(new Vector3f(right).mul((i & 1) == 0 ? -LENS : LENS))
                        .add(new Vector3f(top).mul((i & 2) == 0 ? -LENS : LENS))
                        .add(new Vector3f(dir).mul((i & 4) == 0 ? -0.02f : 0f));
            }
            front.set(at);
        }
        // Lens and glow are each added only while the frame has room for them, independently of
        // the beam budget.
        if (frame.lensRoom()) {
            frame.lens(new Lens(corners, new Vector3f(color)));
        }
        if (frame.glowRoom()) {
            frame.glow(new Glow(front, facing,
                    new Vector3f(color).mul(0.6f), size, 0.5f, 0f));
        }
    }

}
