// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean spectator;

    protected Player(Level level, Inventory inventory) {
        super(level);
        this.inventory = inventory;
    }

    /** A client's copy of a player keeps the server player's id and shares its inventory, as if kept in sync. */
    protected Player(Level level, Player server) {
        super(level, server.getId());
        this.inventory = server.getInventory();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    /** Plays a sound at the player for everyone else. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(this, getX(), getEyeY(), getZ(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        // Returns nothing here, unlike Minecraft, which returns the dropped item entity or null.
        level.drop(this, stack);
    }

    @Override
    public void tick() {
        super.tick();
        inventory.tick(this);
        cooldowns.tick();
        // Only the Post event is posted, unlike NeoForge, which also posts PlayerTickEvent.Pre
        // before the tick.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
