// Stand-in for Minecraft's ResourceManager: assets/ on the class path, then each folder in the resource packs folder.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Only folder packs are read; zip packs and class path jars are skipped, though Minecraft's
 * manager reads both.
 */
public class ResourceManager {
    private final Path packsDir;

    public ResourceManager(Path packsDir) {
        this.packsDir = packsDir;
    }

    // listResources: the files under assets/<namespace>/<dir>/ matching the filter, the top pack's copy of each
    public Map<ResourceLocation, Resource> m_214159_(String dir, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new LinkedHashMap<>();
        try {
            for (Path root : roots()) {
                for (Path ns : list(root.resolve("assets"))) {
                    if (!Files.isDirectory(ns.resolve(dir))) continue;
                    try (Stream<Path> files = Files.walk(ns.resolve(dir))) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            ResourceLocation id = ResourceLocation.m_135820_(
                                    ns.getFileName() + ":" + ns.relativize(file).toString().replace('\\', '/'));
                            if (id != null && filter.test(id)) found.put(id, new Resource(file));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    public Optional<Resource> getResource(ResourceLocation id) {
        List<Path> roots = roots();
        Collections.reverse(roots);
        return roots.stream().map(r -> r.resolve("assets").resolve(id.m_135827_()).resolve(id.m_135815_()))
                .filter(Files::isRegularFile).findFirst().map(Resource::new);
    }

    // Pack roots, lowest first: the class path, then the resource packs by name.
    private List<Path> roots() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("assets"))) {
                if ("file".equals(url.getProtocol())) roots.add(Path.of(url.toURI()).getParent());
            }
            // Packs stack in name order here, not in a selected pack order as in Minecraft.
            list(packsDir).stream().sorted().forEach(roots::add);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    private static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> entries = Files.list(dir)) {
            return entries.filter(Files::isDirectory).toList();
        }
    }
}
