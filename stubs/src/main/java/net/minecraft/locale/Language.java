// Stand-in for Minecraft's Language: the en_us strings of every pack.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    private Language() {}

    public static void loadFrom(ResourceManager manager) {
        STRINGS.clear();
        for (Resource lang : manager.m_214159_("lang", id -> id.m_135815_().equals("lang/en_us.json")).values()) {
            try (Reader reader = lang.m_215508_()) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                        .forEach(e -> STRINGS.put(e.getKey(), e.getValue().getAsString()));
            } catch (IOException e) {
                // A broken file aborts the load here; Minecraft's client language logs it and
                // skips it.
                throw new UncheckedIOException(e);
            }
        }
    }

    public static String getOrDefault(String key) { return STRINGS.getOrDefault(key, key); }
}
