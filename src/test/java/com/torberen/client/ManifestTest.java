/*
 * Checks that AnimationRegistryLoader merges the torberen/animation_registry.json manifests of
 * every resource pack under the game directory. A bare id falls into the minecraft namespace
 * rather than the pack's. A slide entry given as a string instead of a list is dropped, as are
 * invalid and repeated ids. A cut-off manifest adds nothing.
 */
package com.torberen.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torberen.GameTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class ManifestTest extends GameTest {

    private void manifest(String pack, String namespace, String json) throws Exception {
        Path file = dir.resolve("resourcepacks/" + pack + "/assets/" + namespace + "/torberen/animation_registry.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    private static List<String> ids(List<ResourceLocation> ids) { return ids.stream().map(Object::toString).toList(); }

    @Test
    void manifestsOfAllPacksAreUnited() throws Exception {
        // With no pack written yet, the loader finds no slide animations.
        assertTrue(AnimationRegistryLoader.loadSlideAnimations().isEmpty());
        manifest("a", "foo", "{\"slide\": [\"foo:s1\", \"s2\"], \"prone\": [\"foo:p1\"]}");
        manifest("b", "bar", "{\"slide\": \"foo:s3\", \"prone\": [\"bar:p2\", \"foo:p1\", \"Bad Id\"]}");
        manifest("c", "baz", "{\"slide\": [\"baz:s4\"");
        // s2 has no namespace, so it reads as minecraft:s2 and not as foo:s2.
        assertEquals(List.of("foo:s1", "minecraft:s2"), ids(AnimationRegistryLoader.loadSlideAnimations()));
        // foo:p1 appears twice but is kept once, at its first position, and Bad Id is skipped.
        assertEquals(List.of("foo:p1", "bar:p2"), ids(AnimationRegistryLoader.loadProneAnimations()));
        assertTrue(run("manifests").contains("prone: [foo:p1, bar:p2]"));
    }
}
