/*
 * Models a battery-powered lamp item. Right-click on the server toggles it, cycles HIGH and LOW
 * while sneaking if the item has modes, or smacks it while sneaking if it has none. Inventory
 * ticks drain stored energy once a second while the lamp is lit and held, or worn as a headlamp.
 * Inventory right-clicks move batteries between the lamp and the cursor or a slot, turning the
 * stored energy into a battery stack and back through LightData and BatteryItem. The brightness
 * methods depend only on charge and time: shining picks the body, ledShine or bulbShine sets a
 * floor, and stutter with hash adds deterministic flicker.
 */
package com.brarira.lambentflashlights.item;

import com.brarira.lambentflashlights.LambentFlashlights;
import com.brarira.lambentflashlights.ServerConfig;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The shared base for battery-powered lamps. {@link #bulb()} decides whether the body
 * is a bulb or an LED, and {@link #modes()} whether it has a low setting.
 */
public class LightItem extends Item {

    /** Energy of a full battery. */
    public static final int CAPACITY = 100000;

    /** Charge fraction below which an LED starts to dim. */
    public static final float DIM = 0.12f;
    /** Charge fraction below which an LED starts to stutter. */
    public static final float DYING = 0.03f;
    /** Charge fraction below which a bulb starts to flicker. */
    public static final float BULB_FLICKER = 0.30f;
    /** Mode indices. */
    public static final int HIGH = 0;
    public static final int LOW = 1;
    /** LOW's output against HIGH. */
    public static final float LOW_SHINE = 0.35f;
    /** LOW's drain against the standard rate. */
    public static final float LOW_DRAIN = 0.30f;

    /** Whether the body is a bulb rather than an LED. */
    private final boolean bulb;
    /** Whether this item has a low mode at all. */
    private final boolean modes;

    public LightItem(Item.Properties properties, boolean bulb, boolean modes) {
        super(properties);
        this.bulb = bulb;
        this.modes = modes;
    }

    public boolean bulb() {
        return bulb;
    }

    public boolean modes() {
        return modes;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // State changes and sounds happen only on the server; the client just reports the use as
        // consumed.
        if (!level.isClientSide()) {
            if (!player.isShiftKeyDown()) toggle(player, stack);
            else if (modes) cycle(player, stack);
            else smack(player, stack, hand);
        }
        return InteractionResultHolder.consume(stack);
    }

    /** Switches the light on or off and plays the matching click. */
    public static void toggle(Player player, ItemStack stack) {
        if (stack.getItem() instanceof LightItem item) {
            boolean lit = !LightData.on(stack);
            // The game time is handed to LightData alongside the new on/off state.
            LightData.setOn(stack, lit, player.level().getGameTime());
            // The bulb body plays its click at a lower pitch (0.85) than the LED (1.0).
            play(player, lit ? LambentFlashlights.CLICK_ON.get() : LambentFlashlights.CLICK_OFF.get(),
                    0.5f, item.bulb ? 0.85f : 1.0f);
        }
    }

    /** Switches between high and low on items that have modes. */
    public static void cycle(Player player, ItemStack stack) {
        if (stack.getItem() instanceof LightItem item && item.modes) {
            // Mode flips between the two indices, so a mode stored as neither 0 nor 1 reads as not
            // HIGH and becomes HIGH.
            LightData.setMode(stack, LightData.mode(stack) == HIGH ? LOW : HIGH);
            play(player, LambentFlashlights.CLICK_ON.get(), 0.35f, 1.35f);
        }
    }

    /** Cooldown in ticks between smacks. */
    private static final int SMACK_EVERY = 10;

    /** Smacks the lamp: a flickering, lit lamp may be steadied for a while, with better
     *  odds and a longer window the more charge is left. */
    public static void smack(Player player, ItemStack stack, InteractionHand hand) {
        if (!(stack.getItem() instanceof LightItem item)) return;
        // Cooldowns are keyed by the Item, so every stack of the same lamp type shares the
        // ten-tick wait.
        if (player.getCooldowns().isOnCooldown(item)) return;
        player.getCooldowns().addCooldown(item, SMACK_EVERY);
        long now = player.level().getGameTime();
        float trouble = item.bulb ? BULB_FLICKER : DIM;
        // The ratio grows with the charge left: an LED at 0.06 gives 0.06 / 0.12 = 0.5, making the
        // steadying odds 0.4 + 0.25 = 0.65.
        float worse = Mth.clamp(charge(stack) / trouble, 0, 1);
        // A failed roll, or a lamp that is off, empty or above the trouble threshold, keeps the
        // existing steady deadline.
        long steady = LightData.steady(stack);
        if (LightData.on(stack) && charge(stack) > 0 && charge(stack) < trouble
                && player.getRandom().nextFloat() < 0.4f + 0.5f * worse) {
            // With a ratio of 0.5, the window is (100 to 399) × 0.7, which is 70 to 279 ticks from
            // now.
            steady = now + (long) ((100 + player.getRandom().nextInt(300)) * (0.4f + 0.6f * worse));
        }
        // The smack time is always recorded, so the brief dip in shining happens even when no
        // steadying is granted.
        LightData.setSmack(stack, now, steady);
        play(player, LambentFlashlights.SMACK.get(), 0.6f, 0.9f + player.getRandom().nextFloat() * 0.25f);
        player.swing(hand, true);
    }

    private static void play(Player player, SoundEvent sound, float volume, float pitch) {
        // Passing no player makes the sound go to every nearby listener, the smacking player
        // included.
        player.level().playSound(null, player.getX(), player.getEyeY(), player.getZ(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Drain is decided only on the server, and only for living holders.
        if (level.isClientSide() || !(entity instanceof LivingEntity living)) return;
        // Drain once a second, and only while lit.
        if (living.tickCount % 20 != 0 || !LightData.on(stack)) return;
        // Only a lamp that is held or worn drains.
        if (!shining(living, stack) || !ServerConfig.batteryDrain()) return;
        int energy = LightData.energy(stack);
        if (energy <= 0) return;
        // Spread a full battery across the configured minutes, at least one unit per second.
        float perSecond = CAPACITY / (ServerConfig.batteryMinutes() * 60f)
                * (modes && LightData.mode(stack) == LOW ? LOW_DRAIN : 1f);
        // Drain per second is CAPACITY spread over the configured minutes, scaled by LOW_DRAIN in
        // low mode. At 30 minutes that is 100000 / 1800 ≈ 55.6, rounded to 56, or 16.7 rounded to
        // 17 in LOW. A rate that rounds to zero still drains 1.
        LightData.setEnergy(stack, energy - Math.max(1, Math.round(perSecond)));
    }

    /** Whether the stack is in a hand, or is a headlamp worn on the head. */
    private static boolean shining(LivingEntity living, ItemStack stack) {
        // The comparisons use identity, so only this exact stack instance counts as held or worn,
        // not an equal copy.
        return living.getMainHandItem() == stack
                || living.getOffhandItem() == stack
                || (stack.getItem() instanceof HeadlampItem
                && living.getItemBySlot(EquipmentSlot.HEAD) == stack);
    }

    /** Right-click onto the lamp: with an empty cursor takes the battery out, with a
     *  battery on the cursor swaps it in. */
    @Override
    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action,
                                            Player player, SlotAccess access) {
        // Only a right-click on a slot the player may modify is handled; returning false leaves
        // the click to vanilla.
        if (action != ClickAction.SECONDARY || !slot.allowModification(player)) return false;
        if (other.isEmpty()) {
            if (!LightData.battery(stack)) return false;
            // The lamp's battery, with its remaining charge, goes onto the empty cursor.
            access.set(takeOut(stack, player));
            return true;
        }
        if (!(other.getItem() instanceof BatteryItem)) return false;
        // The cursor battery's energy is read before it is shrunk, and the old battery is taken
        // out before putIn overwrites the lamp's data.
        int energy = BatteryItem.energy(other);
        ItemStack old = LightData.battery(stack) ? takeOut(stack, player) : ItemStack.EMPTY;
        // One battery leaves the cursor stack even when several are held.
        other.shrink(1);
        putIn(stack, energy, player);
        if (old.isEmpty()) return true;
        // An emptied cursor takes the old battery; otherwise the old battery goes into the
        // inventory, or is dropped if the inventory is full.
        if (other.isEmpty()) access.set(old);
        else give(player, old);
        return true;
    }

    /** Right-click with the lamp onto a slot: an empty slot receives the battery, a
     *  battery in the slot is swapped in. */
    @Override
    public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction action, Player player) {
        if (action != ClickAction.SECONDARY || !slot.allowModification(player)) return false;
        ItemStack there = slot.getItem();
        if (there.isEmpty()) {
            if (!LightData.battery(stack)) return false;
            // This battery is built only to test mayPlace before anything is removed; takeOut
            // builds the stack actually placed.
            ItemStack battery = BatteryItem.of(LightData.energy(stack));
            if (!slot.mayPlace(battery)) return false;
            slot.set(takeOut(stack, player));
            return true;
        }
        if (!(there.getItem() instanceof BatteryItem)) return false;
        int energy = BatteryItem.energy(there);
        ItemStack old = LightData.battery(stack) ? takeOut(stack, player) : ItemStack.EMPTY;
        // A single battery in the slot is replaced by the old one, or by EMPTY if the lamp had
        // none.
        if (there.getCount() == 1) slot.set(old);
        else {
            there.shrink(1);
            // The slot's stack was shrunk in place, so the slot is told it changed.
            slot.setChanged();
            if (!old.isEmpty()) give(player, old);
        }
        putIn(stack, energy, player);
        return true;
    }

    /** Removes the battery and returns it carrying the charge the lamp had left. */
    private static ItemStack takeOut(ItemStack stack, Player player) {
        // The returned battery carries the lamp's remaining energy, and the lamp is then marked as
        // having no battery and zero energy.
        ItemStack battery = BatteryItem.of(LightData.energy(stack));
        LightData.setBattery(stack, false, 0);
        // Removal reuses the insert sound at a lower pitch (0.8) than insertion (1.0).
        player.playSound(LambentFlashlights.BATTERY_IN.get(), 0.6f, 0.8f);
        return battery;
    }

    private static void putIn(ItemStack stack, int energy, Player player) {
        LightData.setBattery(stack, true, energy);
        player.playSound(LambentFlashlights.BATTERY_IN.get(), 0.7f, 1.0f);
    }

    private static void give(Player player, ItemStack stack) {
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    /** The charge as a fraction of a full battery. */
    public static float charge(ItemStack stack) {
        // For example, 12000 energy gives 12000 / 100000 = 0.12, which is exactly the LED's DIM
        // threshold.
        return LightData.energy(stack) / (float) CAPACITY;
    }

    /** The output scale of the current mode. */
    public float output(ItemStack stack) {
        return modes && LightData.mode(stack) == LOW ? LOW_SHINE : 1f;
    }

    /**
     * The brightness, 0 to 1, of this stack at the given time, with {@code id} seeding
     * the per-instance flicker.
     */
    public float shining(ItemStack stack, int id, float time) {
        // An off or empty lamp gives 0 before any smack or flicker logic runs.
        if (!(LightData.on(stack) && LightData.energy(stack) > 0)) return 0f;
        // Briefly dim right after a smack.
        float smacked = LightData.smacked(stack);
        // For 2.5 time units after a smack the lamp drops to 0.04.
        if (time >= smacked && time < smacked + 2.5f) {
            return 0.04f;
        }
        // The lamp is steady while the time is before the deadline set by smack.
        boolean steady = time < LightData.steady(stack);
        float c = charge(stack);
        return bulb ? bulbShine(id, c, time, steady) : ledShine(id, c, time, steady);
    }

    /**
     * The LED's brightness: full above {@link #DIM}, easing down towards 0.3 as the
     * charge approaches {@link #DYING}, and stuttering below that unless steadied.
     */
    public static float ledShine(int id, float c, float time, boolean steady) {
        // In the easing band, the smoothstep uses t = (c − 0.03) / 0.09. At c = 0.075, t = 0.5 and
        // the smoothstep is 0.5, so the floor is 0.30 + 0.35 = 0.65.
        if (c >= DIM) return 1f;
        // Smoothstep from DYING to DIM.
        float floor = 0.30f + 0.70f * Mth.clamp((c - DYING) / (DIM - DYING), 0, 1)
                * Mth.clamp((c - DYING) / (DIM - DYING), 0, 1)
                * (3f - 2f * Mth.clamp((c - DYING) / (DIM - DYING), 0, 1));
        // Between DYING and DIM, and whenever the lamp is steadied, the LED holds the eased floor
        // with no flicker.
        if (steady || c >= DYING) return floor;
        float w = 1f - (c / DYING);                 // 0 entering the band → 1 at empty
        // Flicker windows shrink from 160 to 20 time units as w goes from 0 to 1.
        float slot = Mth.lerp(w, 160f, 20f);
        return stutter(id, time, floor, w, slot, 1.7f);
    }

    /** The bulb's brightness: falls with the charge, and flickers below
     *  {@link #BULB_FLICKER} unless steadied. */
    private static float bulbShine(int id, float c, float time, boolean steady) {
        // The floor is 1 at full charge and 0.22 at empty; at c = 0.30 it is about 0.22 + 0.78 ×
        // 0.516 ≈ 0.62.
        float floor = 0.22f + 0.78f * (float) Math.pow(c, 0.55);
        if (steady || c >= BULB_FLICKER) return floor;
        float w = 1f - (c / BULB_FLICKER);
        // Bulb windows run from 200 down to 30 units, and the strobe is faster (2.3) than the
        // LED's.
        return stutter(id, time, floor, w, Mth.lerp(w, 200f, 30f), 2.3f);
    }

    /**
     * The flicker shared by both bodies: hashed windows of strobing that grow more
     * frequent and longer as {@code w} rises, and a slight shimmer between them.
     */
    private static float stutter(int id, float time, float floor, float w, float tickLen, float stutterHz) {
        // A window is active with chance 0.2 + 0.75w, and then only during the first 0.06 + 0.6w
        // of its length. At w = 0 that is 20% of windows for their first 6%; at w = 1 it is 95% of
        // windows for their first 66%.
        int window = Mth.floor(time / tickLen);
        if (hash(id, window, 0) < 0.2f + 0.75f * w
                && (time / tickLen) - window < 0.06f + 0.6f * w) {
            int strobe = Mth.floor(time * stutterHz);
            float h = hash(id, strobe, 1);
            // Inside an active window, each strobe step goes dark (2% to 32% of the floor) with
            // chance 0.25 + 0.45w, and otherwise sits at 70% to 100%.
            if (h < 0.25f + 0.45f * w) return floor * (0.02f + 0.3f * hash(id, strobe, 2));
            return floor * (0.7f + 0.3f * h);
        }
        // Outside active windows, the shimmer removes up to 12% × w, changing every 1.25 time
        // units.
        return floor * (1f - 0.12f * w * hash(id, Mth.floor(time * 0.8f), 3));
    }

    /** A deterministic hash of the inputs, mapped to [0, 1). */
    private static float hash(int id, int n, int channel) {
        // Integer multiplication wraps on overflow. The low 24 bits divided by 2^24 keep the
        // result in [0, 1) and make it identical for the same id, step and channel.
        int h = id * 0x27d4eb2d ^ n * 0x165667b1 ^ channel * 0x5bd1e995;
        h ^= h >>> 15;
        h *= 0x2c1b3c6d;
        h ^= h >>> 12;
        h *= 0x297a2d39;
        h ^= h >>> 15;
        return (h & 0xffffff) / (float) (1 << 24);
    }

    /** Data changes on the same item do not replay the equip animation. */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Returning false for the same item in the same slot keeps drain and toggle data updates
        // from re-triggering the equip animation.
        return slotChanged || oldStack.getItem() != newStack.getItem();
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar shows only when a battery is fitted and not full.
        return LightData.battery(stack) && LightData.energy(stack) < CAPACITY;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 13 pixels at full charge; half charge gives round(6.5) = 7.
        return Math.round(13f * charge(stack));
    }

    /** Hue from red at empty to green at full. */
    @Override
    public int getBarColor(ItemStack stack) {
        // Hue runs from 0 at empty (red) to 1/3 at full (green).
        return Mth.hsvToRgb(charge(stack) / 3f, 1f, 1f);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
        tooltip(stack, lines);
    }

    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        // The tooltip image shows the fitted battery with its charge, or an empty slot.
        return Optional.of(new BatterySlot(LightData.battery(stack)
                ? BatteryItem.of(LightData.energy(stack)) : ItemStack.EMPTY));
    }

    /** The tooltip lines: the current mode, if any, and the recharge hint. */
    protected void tooltip(ItemStack stack, List<Component> lines) {
        if (modes) lines.add(Component.translatable(LightData.mode(stack) == LOW
                ? "tooltip.lambentflashlights.low"
                : "tooltip.lambentflashlights.high").withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("tooltip.lambentflashlights.recharge").withStyle(ChatFormatting.DARK_GRAY));
    }
}
