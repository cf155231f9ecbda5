// Stand-in for Minecraft 1.21 (the host, not served here): only the members this project calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** Named values: booleans are kept as bytes, as in NBT; a missing or other-typed key reads as 0. */
public final class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void put(String key, CompoundTag value) {
        tags.put(key, value);
    }

    /**
     * Only a byte tag counts here; the game reads any numeric tag, so a key set by putInt(key, 1)
     * reads false here but true there.
     */
    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Byte b && b != 0;
    }

    /**
     * An int put with putLong reads 0 here; the game converts any numeric tag.
     */
    public int getInt(String key) {
        return tags.get(key) instanceof Integer n ? n : 0;
    }

    public long getLong(String key) {
        return tags.get(key) instanceof Long n ? n : 0L;
    }

    public String getString(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + switch (e.getValue()) {
            case Byte b -> b + "b";
            case Long l -> l + "L";
            case String s -> '"' + s + '"';
            default -> e.getValue();
        }).collect(Collectors.joining(",", "{", "}"));
    }
}
