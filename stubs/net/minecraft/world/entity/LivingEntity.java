// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private boolean fallFlying;
    private int swingTime = -1;

    protected LivingEntity(Level level) {
        super(level);
    }

    protected LivingEntity(Level level, int id) {
        super(level, id);
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** Where a stack is worn: its own slot for wearables, otherwise the main hand. */
    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        return stack.getItem() instanceof Equipable e ? e.getEquipmentSlot() : EquipmentSlot.MAINHAND;
    }

    public HumanoidArm getMainArm() {
        return mainArm;
    }

    public void setMainArm(HumanoidArm arm) {
        mainArm = arm;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void setFallFlying(boolean flying) {
        fallFlying = flying;
        // Sets the pose at once, where Minecraft sets only the flag and updates the pose later.
        setPose(flying ? Pose.FALL_FLYING : Pose.STANDING);
    }

    /** Starts a six-tick arm swing; updateSelf tells whether the swinging entity is told too. */
    public void swing(InteractionHand hand, boolean updateSelf) {
        swingingArm = hand;
        // Restarts at any point of a swing and ignores updateSelf, unlike Minecraft, which ignores
        // a new swing during the first half of the current one.
        swingTime = 0;
        level.events.add("player " + getId() + " swings " + hand);
    }

    public float getAttackAnim(float partialTick) {
        return swingTime < 0 ? 0 : Math.min(1, (swingTime + partialTick) / 6f);
    }

    public void tick() {
        tickCount++;
        if (swingTime >= 0 && ++swingTime >= 6) swingTime = -1;
    }
}
