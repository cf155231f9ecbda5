// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** An item that is worn in an equipment slot. */
public interface Equipable {
    EquipmentSlot getEquipmentSlot();
}
