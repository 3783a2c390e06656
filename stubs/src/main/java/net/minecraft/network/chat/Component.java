// Stand-in for Minecraft's Component: a text given by its translation key.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class Component {
    private final String key;

    protected Component(String key) {
        this.key = key;
    }

    // translatable
    public static MutableComponent m_237115_(String key) { return new MutableComponent(key); }

    public String getKey() { return key; }

    public String getString() { return Language.getOrDefault(key); }
}
