// Stand-in for Cloth Config's AbstractConfigListEntry: one entry of a config screen, with its value and save action.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private final T defaultValue;
    private final T min;
    private final T max;
    private final Consumer<T> saveConsumer;
    private final Function<String, T> parser;
    private T value;
    private boolean editable = true;

    public AbstractConfigListEntry(Component fieldName, T value, T defaultValue, T min, T max,
                                   Consumer<T> saveConsumer, Function<String, T> parser) {
        this.fieldName = fieldName;
        this.value = value;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.saveConsumer = saveConsumer;
        this.parser = parser;
    }

    public Component getFieldName() { return fieldName; }

    public void setEditable(boolean editable) { this.editable = editable; }

    // What the player types into the field; refused when read-only, not of the entry's type or out of range.
    @SuppressWarnings("unchecked")
    public void setValue(String text) {
        if (!editable) throw new IllegalStateException("read-only");
        T typed = parser.apply(text);
        // Here bad input throws, while Cloth Config shows such a value as an error on the field
        // and blocks saving.
        if (min != null && ((Comparable<T>) typed).compareTo(min) < 0 || max != null && ((Comparable<T>) typed).compareTo(max) > 0) {
            throw new IllegalArgumentException(text + " is out of range " + min + " .. " + max);
        }
        value = typed;
    }

    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }

    @Override
    public String toString() {
        return fieldName.getString() + " = " + value + " (default " + defaultValue
                + (min != null ? ", " + min + " .. " + max : "") + ")" + (editable ? "" : " read-only");
    }
}
