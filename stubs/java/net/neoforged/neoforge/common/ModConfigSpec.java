// Stand-in for NeoForge's ModConfigSpec: each value's path, default and range; a loaded file's values are
// taken where present and valid, and the default stands otherwise.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    @Override
    public void acceptConfig(Config data) {
        for (ConfigValue<?> value : values) value.load(data);
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder comment(String comment) {
            // The comment is dropped here, whereas NeoForge attaches it to the next defined value
            // in the written file.
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return List.copyOf(path);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            // The element supplier is ignored here, whereas NeoForge uses it to make new list
            // entries in its config screen.
            return add(new ConfigValue<List<? extends T>>(path(name), defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        public T get() {
            // Before any load this gives the default, whereas NeoForge throws
            // IllegalStateException.
            return value == null ? defaultValue : value;
        }

        public void set(T value) {
            this.value = value;
        }

        /** Converts a value read from the file to this value's type, or null when it can't be. */
        Object convert(Object raw) {
            return raw;
        }

        @SuppressWarnings("unchecked")
        void load(Config data) {
            Object raw = convert(data.get(path));
            // An invalid or missing value falls back to the default and the file stays as it is,
            // whereas NeoForge writes the corrected value back to the file.
            value = raw != null && validator.test(raw) ? (T) raw : null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof Number n && n.doubleValue() == n.intValue() ? (Object) n.intValue() : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, o -> o instanceof Double d && d >= min && d <= max);
        }

        @Override
        Object convert(Object raw) {
            return raw instanceof Number n ? (Object) n.doubleValue() : null;
        }
    }
}
