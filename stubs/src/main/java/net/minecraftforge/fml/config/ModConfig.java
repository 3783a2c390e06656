// Stand-in for Forge's ModConfig: one registered config file and its loaded data.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;
    private CommentedFileConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() { return type; }

    public String getFileName() { return fileName; }

    public CommentedConfig getConfigData() { return configData; }

    // Reads the file from the folder, corrects it against the spec, writes it back and hands it to the spec.
    public Path load(Path configDir) throws IOException {
        Files.createDirectories(configDir);
        Path file = configDir.resolve(fileName);
        // Read once; Forge instead watches the file and reloads it on change.
        configData = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        configData.load();
        spec.correct(configData);
        configData.save();
        spec.setConfig(configData);
        return file;
    }
}
