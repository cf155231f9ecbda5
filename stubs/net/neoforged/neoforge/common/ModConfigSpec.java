// Stand-in for NeoForge 21.1 (the loader and its API, not served here): only the members this project calls.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** A config's values with their defaults and rules, kept in a TOML file once loaded. */
public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    /** Reads the file, puts every missing or invalid value back to its default, and writes the file. */
    public void load(Path file) {
        CommentedFileConfig read = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build();
        read.load();
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(read.get(value.path))) read.set(value.path, value.defaultValue);
            if (value.comment != null) read.setComment(value.path, value.comment);
        }
        read.save();
        config = read;
    }

    public boolean isLoaded() {
        return config != null;
    }

    public void save() {
        Objects.requireNonNull(config, "Config is not loaded").save();
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private final Function<Object, T> read;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid, Function<Object, T> read) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
            this.read = read;
        }

        public List<String> getPath() {
            return path;
        }

        /** The default until the config is loaded. */
        @Override
        public T get() {
            // Before loading, this stub returns the default, whereas NeoForge throws
            // IllegalStateException. After loading, it reads the file's value on every call,
            // whereas NeoForge caches the value until the next reload.
            return spec.config == null ? defaultValue : read.apply(spec.config.get(path));
        }

        public void set(T value) {
            Objects.requireNonNull(spec.config, "Config is not loaded").set(path, value);
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, String comment, Predicate<Object> valid) {
            super(path, def, comment, valid, v -> ((Number) v).doubleValue());
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, String comment, Predicate<Object> valid) {
            super(path, def, comment, valid, v -> ((Number) v).intValue());
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, comment, v -> v instanceof Boolean, v -> (Boolean) v);
        }
    }

    public static final class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /** Starts a section; the values defined until pop sit under it. */
        public Builder push(String name) {
            // A comment set just before push is dropped here, whereas NeoForge keeps it as the
            // section's comment.
            section.add(name);
            comment = null;
            return this;
        }

        public Builder pop() {
            section.removeLast();
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return List.copyOf(path);
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, comment,
                    v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, comment,
                    v -> (v instanceof Integer || v instanceof Long) && ((Number) v).longValue() >= min
                            && ((Number) v).longValue() <= max));
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def, comment));
        }

        /**
         * The newElement supplier is ignored here; NeoForge uses it when an element is added to
         * the list on the config screen.
         */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> def,
                Supplier<T> newElement, Predicate<Object> elementValid) {
            return add(new ConfigValue<>(path(name), def, comment,
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValid),
                    v -> (List<? extends T>) v));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }
}
