package com.torberen.client;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

/**
 * 读取资源包里的 animation_registry.json 清单，得到参与 slide / prone 的动画名单。
 */
public final class AnimationRegistryLoader {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();

    private AnimationRegistryLoader() {
    }

    /** 参与 slide 的动画 id 名单。 */
    public static List<ResourceLocation> loadSlideAnimations() {
        return read("slide");
    }

    /** 参与 prone 的动画 id 名单。 */
    public static List<ResourceLocation> loadProneAnimations() {
        return read("prone");
    }

    /** 从所有 animation_registry.json 取出指定分类的 id 并集。 */
    private static List<ResourceLocation> read(String category) {
        // Duplicates across files are dropped, and first-seen order is kept.
        Set<ResourceLocation> collected = new LinkedHashSet<>();
        ResourceManager manager = Minecraft.m_91087_().m_91098_();
        Map<ResourceLocation, Resource> found =
                manager.m_214159_("torberen", loc -> loc.m_135815_().endsWith("animation_registry.json"));

        for (Map.Entry<ResourceLocation, Resource> entry : found.entrySet()) {
            try (BufferedReader reader = entry.getValue().m_215508_()) {
                JsonElement parsed = JsonParser.parseReader(reader);
                // A non-object root, or a missing or non-array category, is skipped without a
                // warning.
                if (!parsed.isJsonObject()) continue;
                JsonObject map = parsed.getAsJsonObject();
                if (!map.has(category) || !map.get(category).isJsonArray()) continue;
                JsonArray values = map.getAsJsonArray(category);
                for (JsonElement value : values) {
                    // A non-string element throws, and the rest of that file is dropped; ids
                    // already added from it stay.
                    String name = GSON.fromJson(value, String.class);
                    ResourceLocation id = ResourceLocation.m_135820_(name);
                    // A null result skips only this name.
                    if (id != null) {
                        collected.add(id);
                    }
                }
            } catch (Exception e) {
                // Failures are logged per file and the loop goes on; the list is empty if no file
                // gives ids.
                LOGGER.warn("[TorbeRen] 无法解析动画清单 {}: {}", entry.getKey(), e.getMessage());
            }
        }
        return new ArrayList<>(collected);
    }
}
