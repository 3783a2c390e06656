// Stand-in for Forge's ForgeConfigSpec: typed values with defaults, ranges and comments, read from the loaded config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public void setConfig(CommentedConfig config) { this.config = config; }

    // Puts the default in place of each missing or invalid value, and writes the comments.
    public void correct(CommentedConfig data) {
        sectionComments.forEach(data::setComment);
        // Keys in the file that no value defines are left in place here, where Forge's correct
        // removes unknown keys.
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(data.get(value.path))) {
                data.set(value.path, value.defaultValue instanceof Enum<?> e ? e.name() : value.defaultValue);
            }
            data.setComment(value.path, value.comment);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (!comment.isEmpty()) sectionComments.put(List.copyOf(path), comment);
            comment = "";
            return this;
        }

        /**
         * Popping with an empty path throws IndexOutOfBoundsException here, where Forge checks the
         * count and throws IllegalArgumentException.
         */
        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), defaultValue, comment, v -> v instanceof Boolean, v -> (Boolean) v));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), defaultValue, range(min, max),
                    v -> v instanceof Integer i && i >= min && i <= max, v -> ((Number) v).intValue()));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), defaultValue, range(min, max),
                    v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    v -> ((Number) v).doubleValue()));
        }

        /**
         * A stored value must match a constant's name exactly here, where Forge's defineEnum by
         * default also accepts other letter cases.
         */
        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            Class<E> type = defaultValue.getDeclaringClass();
            List<String> names = Arrays.stream(type.getEnumConstants()).map(Enum::name).toList();
            return add(new EnumValue<>(key(name), defaultValue, comment + "\nAllowed Values: " + String.join(", ", names),
                    v -> v != null && names.contains(v.toString()), v -> Enum.valueOf(type, v.toString())));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), sectionComments);
            values.forEach(v -> v.spec = spec);
            return Pair.of(holder, spec);
        }

        /**
         * A dotted name stays one key here, where Forge splits it on dots into nested keys.
         */
        private List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            return key;
        }

        private String range(Object min, Object max) { return comment + "\nRange: " + min + " ~ " + max; }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private final Function<Object, T> read;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid, Function<Object, T> read) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
            this.read = read;
        }

        /**
         * Reads the loaded config on each call, where Forge caches the value once read.
         */
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return read.apply(spec.config.get(path));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> p, Boolean d, String c, Predicate<Object> v, Function<Object, Boolean> r) { super(p, d, c, v, r); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> p, Integer d, String c, Predicate<Object> v, Function<Object, Integer> r) { super(p, d, c, v, r); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> p, Double d, String c, Predicate<Object> v, Function<Object, Double> r) { super(p, d, c, v, r); }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> p, T d, String c, Predicate<Object> v, Function<Object, T> r) { super(p, d, c, v, r); }
    }
}
