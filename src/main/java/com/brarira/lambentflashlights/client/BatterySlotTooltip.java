/*
 * Tooltip part that draws an inventory-style slot holding the flashlight's battery, followed by a
 * line of text. The text shows the battery's charge in a color taken from its energy, or a grey
 * "no battery" line when the slot is empty. The width is the slot plus padding plus the text
 * width, and the height is the slot plus padding.
 */
package com.brarira.lambentflashlights.client;

import com.brarira.lambentflashlights.item.BatteryItem;
import com.brarira.lambentflashlights.item.BatterySlot;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class BatterySlotTooltip implements ClientTooltipComponent {

    private static final int SLOT = 18;

    /**
     * Taken from the slot once, at construction; the tooltip does not follow later changes to the
     * slot.
     */
    private final ItemStack battery;

    public BatterySlotTooltip(BatterySlot slot) {
        this.battery = slot.battery();
    }

    /**
     * Rebuilt on every call, so getWidth and renderImage each format the text on their own.
     */
    private Component text() {
        return battery.isEmpty()
                ? Component.translatable("tooltip.lambentflashlights.no_battery").withStyle(ChatFormatting.DARK_GRAY)
                : BatteryItem.charge(BatteryItem.energy(battery))
                        .withStyle(s -> s.withColor(BatteryItem.color(BatteryItem.energy(battery))));
    }

    @Override
    public int getHeight() {
        return SLOT + 4;
    }

    @Override
    public int getWidth(Font font) {
        return SLOT + 4 + font.width(text());
    }

    @Override
    public void renderImage(Font font, int x, int y, GuiGraphics g) {
        // Inventory-style slot: grey fill, dark top/left edge, white bottom/right edge.
        g.fill(x, y, x + SLOT, y + SLOT, 0xFF8B8B8B);
        // The dark edges stop one pixel short of the far corner and the white edges start one
        // pixel in, so the two corners mix both shades like a vanilla slot.
        g.fill(x, y, x + SLOT - 1, y + 1, 0xFF373737);
        g.fill(x, y, x + 1, y + SLOT - 1, 0xFF373737);
        g.fill(x + 1, y + SLOT - 1, x + SLOT, y + SLOT, 0xFFFFFFFF);
        g.fill(x + SLOT - 1, y + 1, x + SLOT, y + SLOT, 0xFFFFFFFF);

        // The item is drawn one pixel inside the border so the 16-pixel icon fits within the
        // 18-pixel slot.
        if (!battery.isEmpty()) {
            g.renderItem(battery, x + 1, y + 1);
            g.renderItemDecorations(font, battery, x + 1, y + 1);
        }

        // The text is centered on the slot: with a 9-pixel line height, (18 − 9) / 2 + 1 puts it 5
        // pixels below the top.
        g.drawString(font, text(), x + SLOT + 4, y + (SLOT - font.lineHeight) / 2 + 1, 0xFFFFFFFF, true);
    }
}
