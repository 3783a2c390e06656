/*
 * Client wiring run from init. It registers the input and animation tick handlers on the Forge
 * bus, and registers two animation layer factories with the player animation library. It hooks up
 * the Cloth Config screen only when that mod is loaded. The nested KeyRegistration registers the
 * prone key on the mod bus. createLayer shares each player's SpeedModifier with
 * AnimationController through SPEED_MODIFIERS.
 */
package com.torberen.client;

import com.torberen.TorbeRenMod;
import com.torberen.client.cloth.ClothConfigBridge;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.SpeedModifier;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ClientSetup {

    public static final ResourceLocation LAYER_ID =
            ResourceLocation.fromNamespaceAndPath("torberen", "movement");
    public static final ResourceLocation SLIDE_LAYER_ID =
            ResourceLocation.fromNamespaceAndPath("torberen", "slide");

    private ClientSetup() {}

    public static void init(FMLClientSetupEvent event, FMLJavaModLoadingContext context) {
        MinecraftForge.EVENT_BUS.register(ClientInputHandler.class);
        MinecraftForge.EVENT_BUS.register(AnimationController.class);

        // Each factory is called per player. The priorities 90 and 100 order the movement and
        // slide layers against each other inside the library.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER_ID, 90,
                ClientSetup::createLayer);
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(SLIDE_LAYER_ID, 100,
                ClientSetup::createSlideLayer);

        // The bridge is loaded inside a try that catches Throwable, so a linkage Error from the
        // optional dependency is logged and the config stays file-only instead of setup crashing.
        if (ModList.get().isLoaded("cloth_config")) {
            try {
                Class.forName("com.torberen.client.cloth.ClothConfigBridge", true,
                        ClientSetup.class.getClassLoader());
                ClothConfigBridge.register(context);
            } catch (Throwable t) {
                TorbeRenMod.LOGGER.warn(
                        "Cloth Config integration failed, fallback to file-only config", t);
            }
        }
    }

    private static IAnimation createLayer(AbstractClientPlayer player) {
        ModifierLayer<IAnimation> layer = new ModifierLayer<>();
        // The modifier starts at 1.0, the normal rate. It is stored per player so that
        // AnimationController can change the playback speed of this layer later.
        SpeedModifier speed = new SpeedModifier(1.0f);
        layer.addModifierBefore(speed);
        AnimationController.SPEED_MODIFIERS.put(player, speed);
        return layer;
    }

    private static IAnimation createSlideLayer(AbstractClientPlayer player) {
        // The slide layer has no modifiers.
        return new ModifierLayer<IAnimation>();
    }

    /**
     * Key mappings must be registered through the mod bus event, not the Forge bus, and only on
     * the client.
     */
    @Mod.EventBusSubscriber(modid = "torberen", value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class KeyRegistration {
        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            event.register(KeyBindings.PRONE);
        }
    }
}
