// Stand-in for Cloth Config's ConfigEntryBuilder: starts the entries, each with how typed text becomes its value.
package me.shedaniel.clothconfig2.api;

import java.util.Locale;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {

    public FieldBuilder<Boolean> startBooleanToggle(Component name, boolean value) {
        return new FieldBuilder<>(name, value, text -> switch (text) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new IllegalArgumentException(text + " is not true or false");
        });
    }

    public FieldBuilder<Integer> startIntSlider(Component name, int value, int min, int max) {
        return new FieldBuilder<>(name, value, Integer::valueOf).setMin(min).setMax(max);
    }

    public FieldBuilder<Double> startDoubleField(Component name, double value) {
        return new FieldBuilder<>(name, value, Double::valueOf);
    }

    public <E extends Enum<E>> FieldBuilder<E> startEnumSelector(Component name, Class<E> type, E value) {
        // Typed names are upper-cased to find the constant, while Cloth Config cycles through the
        // constants with a button.
        return new FieldBuilder<>(name, value, text -> Enum.valueOf(type, text.toUpperCase(Locale.ROOT)));
    }
}
