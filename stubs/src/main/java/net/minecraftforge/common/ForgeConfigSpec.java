// Stand-in of Forge's ForgeConfigSpec, written for this project's builds and tests; not the real class.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of Forge's ForgeConfigSpec: values hold their defaults until set; written for this project's builds and tests. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> values() {
        return this.values;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            this.path.add(name);
            return this;
        }

        public Builder pop() {
            this.path.remove(this.path.size() - 1);
            return this;
        }

        /**
         * Drops the comment text, like translation below; Forge's builder attaches both to the
         * next value it defines.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder translation(String key) {
            return this;
        }

        private <T, V extends ConfigValue<T>> V add(V value) {
            this.values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return this.add(new ConfigValue<>(name, defaultValue));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return this.add(new BooleanValue(name, defaultValue));
        }

        /**
         * Ignores min and max, so any value may be set; Forge's spec checks the range when a
         * config is loaded and corrects values outside it.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return this.add(new IntValue(name, defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return this.add(new DoubleValue(name, defaultValue));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(this.values));
        }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        private final String name;
        private final T defaultValue;
        private T value;

        ConfigValue(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            // Returns the default at once; Forge's get throws until its config has been loaded.
            return this.value;
        }

        public T getDefault() {
            return this.defaultValue;
        }

        public void set(T value) {
            this.value = value;
        }

        public String name() {
            return this.name;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String name, boolean defaultValue) {
            super(name, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String name, int defaultValue) {
            super(name, defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String name, double defaultValue) {
            super(name, defaultValue);
        }
    }
}
