// Stand-in for Cloth Config's field builders: the settings of one entry before it is built.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    private final Component fieldName;
    private final T value;
    private final Function<String, T> parser;
    private T defaultValue;
    private T min;
    private T max;
    private Consumer<T> saveConsumer;

    public FieldBuilder(Component fieldName, T value, Function<String, T> parser) {
        this.fieldName = fieldName;
        this.value = value;
        this.parser = parser;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    // Tooltips are not shown without a screen.
    public FieldBuilder<T> setTooltip(Component tooltip) { return this; }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(fieldName, value, defaultValue, min, max, saveConsumer, parser);
    }
}
