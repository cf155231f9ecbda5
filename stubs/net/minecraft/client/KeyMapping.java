// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A named key binding; each press of its key queues one click for consumeClick. */
public class KeyMapping {
    private static final Map<InputConstants.Key, List<KeyMapping>> BY_KEY = new HashMap<>();
    private final String name;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        BY_KEY.computeIfAbsent(type.getOrCreate(keyCode), k -> new ArrayList<>()).add(this);
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : BY_KEY.getOrDefault(key, List.of())) mapping.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }
}
