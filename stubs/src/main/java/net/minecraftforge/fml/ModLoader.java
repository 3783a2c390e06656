// Stand-in for Forge's mod loader: finds mods by META-INF/mods.toml, scans their classes with ASM, constructs them,
// registers their event subscribers, loads their configs and posts the client start-up events.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;

public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private ModLoader() {}

    public static void load(Minecraft minecraft) throws Exception {
        Map<String, ModContainer> mods = new LinkedHashMap<>();
        // These fixed ids get empty containers, so ModList reports them as loaded, though nothing
        // of theirs is scanned or constructed here.
        for (String id : List.of("minecraft", "forge", "playeranimator", "cloth_config")) mods.put(id, new ModContainer(id));
        Map<String, String> modClasses = new LinkedHashMap<>();
        Map<String, Map<String, Object>> subscribers = new LinkedHashMap<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> declared = new TomlParser().parse(reader).get("mods");
                for (Config mod : declared) mods.put(mod.get("modId"), new ModContainer(mod.get("modId")));
            }
            scan(Path.of(url.toURI()).getParent().getParent(), modClasses, subscribers);
        }
        ModList.of(mods);

        for (Map.Entry<String, String> mod : modClasses.entrySet()) {
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(mods.get(mod.getKey()));
            // Only a public constructor taking the context is looked up, where Forge also accepts
            // a no-argument constructor.
            Class.forName(mod.getValue()).getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            LOGGER.info("Constructed mod {} ({})", mod.getKey(), mod.getValue());
        }
        for (Map.Entry<String, Map<String, Object>> subscriber : subscribers.entrySet()) {
            Map<String, Object> values = subscriber.getValue();
            @SuppressWarnings("unchecked")
            List<String[]> sides = (List<String[]>) values.get("value");
            // The side is fixed to client, where Forge uses the running dist; ASM gives an enum as
            // a descriptor and name pair, and omits defaults, so a missing value keeps the
            // subscriber.
            if (sides != null && sides.stream().noneMatch(side -> side[1].equals("CLIENT"))) continue;
            String[] bus = (String[]) values.get("bus");
            IEventBus target = bus != null && bus[1].equals("MOD")
                    ? mods.get((String) values.get("modid")).getEventBus() : MinecraftForge.EVENT_BUS;
            target.register(Class.forName(subscriber.getKey()));
        }
        for (ModContainer mod : mods.values()) {
            for (ModConfig config : mod.getConfigs()) {
                // Every config, whatever its type, is loaded from the one config folder at start,
                // where Forge loads SERVER configs per world.
                LOGGER.info("Loaded {} config {}", config.getType(), config.load(minecraft.gameDirectory.resolve("config")));
                mod.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        mods.values().forEach(mod -> mod.getEventBus().post(new RegisterKeyMappingsEvent(minecraft.f_91066_)));
        mods.values().forEach(mod -> mod.getEventBus().post(new FMLClientSetupEvent()));
    }

    // Reads the annotations of each class file under root, without loading the classes.
    private static void scan(Path root, Map<String, String> modClasses, Map<String, Map<String, Object>> subscribers) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                if (node.visibleAnnotations == null) continue;
                String name = node.name.replace('/', '.');
                for (AnnotationNode annotation : node.visibleAnnotations) {
                    Map<String, Object> values = new HashMap<>();
                    for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
                        values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
                    }
                    if (annotation.desc.equals(MOD)) modClasses.put((String) values.get("value"), name);
                    if (annotation.desc.equals(SUBSCRIBER)) subscribers.put(name, values);
                }
            }
        }
    }
}
