/*
 * An LED light with high and low modes that is worn in the head slot, where LightItem drains it,
 * LightActions reaches it and Beams casts its beam from the head.
 */
package com.brarira.lambentflashlights.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;

/** A headlamp: a light worn on the head. */
public class HeadlampItem extends LightItem implements Equipable {
    public HeadlampItem(Item.Properties properties) {
        super(properties, false, true);
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return EquipmentSlot.HEAD;
    }
}
