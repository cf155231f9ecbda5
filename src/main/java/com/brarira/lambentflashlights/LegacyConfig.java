/*
 * Reads an old properties file once and passes its values to the caller through typed, optional
 * accessors. take loads the file and renames it with a .migrated suffix so a later start does not
 * read it again. It then wraps the loaded values. Each accessor calls its consumer only when the
 * key is present and, for numbers, only when the value parses. Numbers are clamped into the range
 * the caller gives.
 */
package com.brarira.lambentflashlights;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.function.Consumer;

public final class LegacyConfig {

    private final Properties props;

    private LegacyConfig(Properties props) {
        this.props = props;
    }

    /**
     * Returns null both when the file is absent and when it cannot be read, so callers must check
     * for null before using the result.
     */
    public static LegacyConfig take(Path configDir, String file) {
        Path path = configDir.resolve(file);
        if (!Files.exists(path)) return null;

        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            props.load(in);
        } catch (IOException | IllegalArgumentException e) {
            LambentFlashlights.LOGGER.warn("Could not read {}", path, e);
            return null;
        }

        try {
            // If the rename fails, the values are still returned, but the file stays in place and
            // take will read it again next time.
            Files.move(path, path.resolveSibling(file + ".migrated"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            LambentFlashlights.LOGGER.warn("Could not rename {}", path, e);
        }

        LambentFlashlights.LOGGER.info("Settings taken over from {} into the .toml config", file);
        return new LegacyConfig(props);
    }

    public void flag(String key, Consumer<Boolean> to) {
        String v = props.getProperty(key);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
        // turns the setting off instead of leaving it alone.
        if (v != null) to.accept(Boolean.parseBoolean(v.trim()));
    }

    public void number(String key, int min, int max, Consumer<Integer> to) {
        String v = props.getProperty(key);
        if (v == null) return;
        try {
            // A value out of range is clamped rather than rejected: with min 1 and max 60, "90"
            // gives 60 and "0" gives 1. A value like "abc" is skipped silently.
            to.accept(Math.max(min, Math.min(max, Integer.parseInt(v.trim()))));
        } catch (NumberFormatException ignored) {
        }
    }

    public void decimal(String key, double min, double max, Consumer<Double> to) {
        String v = props.getProperty(key);
        if (v == null) return;
        try {
            to.accept(Math.max(min, Math.min(max, Double.parseDouble(v.trim()))));
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Returns the raw value, or null when the key is absent.
     */
    public String text(String key) {
        return props.getProperty(key);
    }
}
