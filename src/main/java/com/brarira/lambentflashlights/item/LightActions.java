/*
 * Routes a numeric keybind action for a server player, ignoring spectators. Values at or above
 * GUN_AT move the gun light's mark, and GUN toggles the gun light. Every other action goes to the
 * first light item found in the main hand, then the off hand, then the head, where only a headlamp
 * counts.
 */
package com.brarira.lambentflashlights.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** The keybind actions a light answers. */
public final class LightActions {
    public static final int TOGGLE = 0;
    public static final int MODE = 1;
    public static final int SMACK = 2;
    public static final int GUN = 3;
    /** Plus the mount position passed to {@link GunLightData#mark}. */
    public static final int GUN_AT = 16;

    private LightActions() {}

    public static void handle(ServerPlayer player, int action) {
        if (player.isSpectator()) return;

        if (action >= GUN_AT) {
            // Action 21 becomes position 5, which is FITTED + 3.
            GunLightData.mark(player, action - GUN_AT);
            return;
        }

        // The gun's light works with no light item in any slot.
        if (action == GUN) {
            GunLightData.toggle(player);
            return;
        }

        for (int slot = 0; slot < 3; slot++) { // main hand, off hand, then the head
            ItemStack stack = slot == 0 ? player.getMainHandItem()
                    : slot == 1 ? player.getOffhandItem()
                    : player.getItemBySlot(EquipmentSlot.HEAD);
            if (!(stack.getItem() instanceof LightItem light)) continue;
            // On the head, only a headlamp counts.
            if (slot == 2 && !(light instanceof HeadlampItem)) continue;
            switch (action) {
                case TOGGLE -> LightItem.toggle(player, stack);
                case MODE -> {
                    // continue moves on to the next slot, so a light without modes lets a light in
                    // a later slot cycle instead.
                    if (!light.modes()) continue;
                    LightItem.cycle(player, stack);
                }
                case SMACK -> {
                    // Only a light that is on can be smacked; the head uses the main hand.
                    if (!LightData.on(stack)) continue;
                    LightItem.smack(player, stack,
                            slot == 1 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
                }
                default -> {}
            }
            // The first slot that handles the action ends the search; this includes any unlisted
            // action below GUN_AT, which does nothing.
            return;
        }
    }
}
