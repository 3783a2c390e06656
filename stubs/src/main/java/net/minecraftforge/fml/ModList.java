// Stand-in for Forge's ModList: the loaded mods by id.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

public class ModList {
    private static ModList instance;

    private final Map<String, ModContainer> mods;

    private ModList(Map<String, ModContainer> mods) {
        this.mods = mods;
    }

    /**
     * Takes a ready map of ids to containers and replaces any earlier instance, where Forge builds
     * its list from mod files.
     */
    public static ModList of(Map<String, ModContainer> mods) {
        instance = new ModList(mods);
        return instance;
    }

    public static ModList get() { return instance; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

    public void forEachModContainer(BiConsumer<String, ModContainer> action) { mods.forEach(action); }
}
