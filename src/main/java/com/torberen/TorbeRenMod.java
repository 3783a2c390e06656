/*
 * The constructor registers configs and the network channel, then subscribes this instance to the
 * mod event bus, so that onClientSetup can later pass the loading context it kept to ClientSetup.
 * ForgeEvents is a static holder that the annotation registers on the Forge event bus.
 */
package com.torberen;

import com.mojang.logging.LogUtils;
import com.torberen.client.ClientSetup;
import com.torberen.config.ModConfigs;
import com.torberen.movement.ProneManager;
import com.torberen.movement.SlideManager;
import com.torberen.network.ModNetwork;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/** Mod entry: configs, network channel, client setup and the per-tick movement update. */
@Mod("torberen")
public class TorbeRenMod {

    public static final Logger LOGGER = LogUtils.getLogger();

    private final FMLJavaModLoadingContext context;

    public TorbeRenMod(FMLJavaModLoadingContext context) {
        this.context = context;
        ModConfigs.register(context);
        ModNetwork.register();
        // Registering the instance rather than the class is what lets the non-static onClientSetup
        // receive FMLClientSetupEvent.
        context.getModEventBus().register(this);
    }

    @SubscribeEvent
    public void onClientSetup(FMLClientSetupEvent event) {
        ClientSetup.init(event, context);
    }

    @Mod.EventBusSubscriber(modid = "torberen")
    public static final class ForgeEvents {
        /** Slide and prone state advance once per player tick, on both sides. */
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // PlayerTickEvent fires at both START and END of each tick, so without this filter
            // both managers would run twice per tick.
            if (event.phase != TickEvent.Phase.END) return;
            SlideManager.tick(event.player);
            ProneManager.tick(event.player);
        }
    }
}
