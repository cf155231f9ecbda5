// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Screen drawing; here items and text are written down rather than drawn. */
public final class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add("item " + stack + " at " + x + "," + y);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {}

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        Integer own = text.getStyle().color();
        drawn.add(String.format("text \"%s\" #%06X at %d,%d", text.getString(), own != null ? own : color & 0xFFFFFF, x, y));
        return x + font.width(text);
    }
}
