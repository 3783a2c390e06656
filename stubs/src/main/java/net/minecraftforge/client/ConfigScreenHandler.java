// Stand-in for Forge's ConfigScreenHandler: the extension point a mod offers its config screen through.
package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenHandler {

    private ConfigScreenHandler() {}

    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {}
}
