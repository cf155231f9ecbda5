// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public interface ClientTooltipComponent {
    /** Filled by the mods' tooltip factory registrations. */
    Map<Class<?>, Function<TooltipComponent, ClientTooltipComponent>> FACTORIES = new HashMap<>();

    int getHeight();

    int getWidth(Font font);

    void renderImage(Font font, int x, int y, GuiGraphics graphics);

    static ClientTooltipComponent create(TooltipComponent data) {
        Function<TooltipComponent, ClientTooltipComponent> factory = FACTORIES.get(data.getClass());
        if (factory == null) throw new IllegalArgumentException("Unknown TooltipComponent " + data.getClass());
        return factory.apply(data);
    }
}
