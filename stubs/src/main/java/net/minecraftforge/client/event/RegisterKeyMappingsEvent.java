// Stand-in for Forge's RegisterKeyMappingsEvent: adds a mod's key to the options' keys.
package net.minecraftforge.client.event;

import com.mojang.logging.LogUtils;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

import org.apache.commons.lang3.ArrayUtils;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping key) {
        options.keyMappings = ArrayUtils.add(options.keyMappings, key);
        // The log line is extra to Forge, whose register only appends the key.
        LogUtils.getLogger().info("Registered key {}", key.getName());
    }
}
