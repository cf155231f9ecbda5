// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModList;

/** The en_us texts of every loaded mod, read from assets/<mod id>/lang/en_us.json on first use. */
public final class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    /**
     * Texts load once and only from each mod's en_us file, unlike the game, which also loads its
     * own texts and swaps in the chosen language when it changes.
     */
    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            for (String mod : ModList.get().ids()) {
                InputStream in = Language.class.getResourceAsStream("/assets/" + mod + "/lang/en_us.json");
                if (in == null) continue;
                try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    instance.texts.putAll(new Gson().<Map<String, String>>fromJson(reader,
                            new TypeToken<Map<String, String>>() {}.getType()));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return texts.containsKey(key);
    }
}
