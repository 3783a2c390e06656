package com.torberen.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.commons.lang3.tuple.Pair;

/**
 * All configuration for Prone and Slide.
 *
 * <ul>
 *     <li>{@code SERVER} — gameplay rules (slide, prone, dive and omni-directional movement tuning).</li>
 *     <li>{@code CLIENT} — sounds, camera offset, and input modes.</li>
 * </ul>
 */
public class ModConfigs {

    /**
     * Stored by constant name in the client file, so renaming a constant makes existing files hold
     * an unknown value.
     */
    public enum SlideTriggerMode { HOLD, TOGGLE }
    public enum ProneMode { HOLD, TOGGLE }

    // ===== Server (gameplay) =====
    public static final Server SERVER;
    /**
     * Registered as ModConfig.Type.SERVER in register, so gameplay values come from the
     * server-side file.
     */
    public static final ForgeConfigSpec SERVER_SPEC;

    public static class Server {
        public final ForgeConfigSpec.BooleanValue slideEnabled;
        /** Maximum slide duration in ticks. 20 = 1 second. */
        public final ForgeConfigSpec.IntValue slideDuration;
        /** Initial horizontal boost when starting a slide (added on top of current speed). */
        public final ForgeConfigSpec.DoubleValue slideInitialBoost;
        /** Slide ends if speed drops below this (m/s). */
        public final ForgeConfigSpec.DoubleValue slideMinSpeed;
        /** Speed decay multiplier applied every tick during slide. */
        public final ForgeConfigSpec.DoubleValue slideDecay;
        /** Horizontal velocity multiplier when jumping during the post-slide window. */
        public final ForgeConfigSpec.DoubleValue slideJumpBoost;

        public final ForgeConfigSpec.BooleanValue proneEnabled;
        /** Crawl speed multiplier vs vanilla walking speed. 0.6 ≈ 2.55 m/s, about 2x sneaking. */
        public final ForgeConfigSpec.DoubleValue proneSpeedFactor;
        /** Auto-stand up from prone when player starts sprinting. */
        public final ForgeConfigSpec.BooleanValue proneSprintStandUp;

        public final ForgeConfigSpec.BooleanValue omniEnabled;

        /** Sprint + prone key triggers a dive. */
        public final ForgeConfigSpec.BooleanValue diveEnabled;
        /** Horizontal forward speed of the dive (blocks/tick). Vanilla sprint ~0.28. */
        public final ForgeConfigSpec.DoubleValue diveBoost;
        /** Vertical launch speed on dive (blocks/tick). Vanilla jump is 0.42. */
        public final ForgeConfigSpec.DoubleValue diveVertical;

        /**
         * Each push must be matched by a pop before the next section, or later keys nest inside
         * it. Keys are relative to the pushed section, so "enabled" can repeat across slide,
         * prone, dive and omni.
         */
        Server(ForgeConfigSpec.Builder b) {
            b.comment("Prone and Slide server configuration. Gameplay rules are authoritative on the server.")
                    .push("slide");
            this.slideEnabled = b.comment("Enable the slide mechanic.")
                    .define("enabled", true);
            // Default 22 ticks is 1.1 seconds; the allowed range is 0.25 to 10 seconds.
            this.slideDuration = b.comment("Maximum slide duration in ticks (20 ticks = 1 second).")
                    .defineInRange("duration", 22, 5, 200);
            // Slide values are in m/s while dive values are in blocks/tick; 1 block/tick is 20
            // m/s.
            this.slideInitialBoost = b.comment("Initial speed boost when starting a slide, in m/s (added on top of current speed).")
                    .defineInRange("initial_boost", 8.0, 0.0, 32.0);
            // 1.4 m/s is 0.07 blocks/tick.
            this.slideMinSpeed = b.comment("Slide ends when speed drops below this value, in m/s.")
                    .defineInRange("min_speed", 1.4, 0.1, 10.0);
            // Speed after n ticks is start × decay^n, e.g. 10 m/s × 0.94^10 ≈ 5.39 m/s. At 1.0
            // speed does not decay.
            this.slideDecay = b.comment("Speed multiplier applied every tick while sliding.")
                    .defineInRange("decay", 0.94, 0.5, 1.0);
            // PlayerJumpMixin multiplies the inherited horizontal velocity by this: 1.0 keeps it,
            // 2.0 doubles it, 0.0 zeroes it. Vertical velocity is never scaled.
            this.slideJumpBoost = b.comment("Horizontal speed multiplier applied when jumping during the post-slide jump window.")
                    .defineInRange("jump_boost", 1.0, 0.0, 2.0);
            b.pop();

            b.comment("Prone (crawling) configuration.").push("prone");
            this.proneEnabled = b.comment("Enable the prone/crawl mechanic.")
                    .define("enabled", true);
            this.proneSpeedFactor = b.comment("Crawl speed multiplier relative to vanilla walking speed (0.6 = about 2.55 m/s, ~2x sneaking).")
                    .defineInRange("speed_factor", 0.6, 0.05, 1.0);
            this.proneSprintStandUp = b.comment("Automatically stand up from prone when the player starts sprinting.")
                    .define("sprint_stand_up", false);
            b.pop();

            b.comment("Dive (prone from sprint) configuration.").push("dive");
            this.diveEnabled = b.comment("Enable the dive mechanic (sprint + prone key to dive).")
                    .define("enabled", true);
            // Default 1.2 blocks/tick is 24 m/s, about four times the sprint figure above.
            this.diveBoost = b.comment("Horizontal forward speed of the dive, in blocks/tick (vanilla sprint ~0.28).")
                    .defineInRange("boost", 1.2, 0.0, 4.0);
            this.diveVertical = b.comment("Vertical launch speed of the dive, in blocks/tick (vanilla jump 0.42).")
                    .defineInRange("vertical", 0.5, 0.0, 2.0);
            b.pop();

            b.comment("Omni-directional movement configuration.").push("omni");
            this.omniEnabled = b.comment("Allow sprinting in all directions (sideways and backwards) at full sprint speed.")
                    .define("enabled", true);
            b.pop();
        }
    }

    // ===== Client =====
    public static final Client CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    public static class Client {
        public final ForgeConfigSpec.BooleanValue slideSoundEnabled;
        public final ForgeConfigSpec.DoubleValue slideSoundVolume;
        public final ForgeConfigSpec.DoubleValue slideSoundPitch;
        public final ForgeConfigSpec.EnumValue<ProneMode> proneMode;
        public final ForgeConfigSpec.EnumValue<SlideTriggerMode> slideMode;
        /** Camera forward offset (blocks) applied while prone, with smooth fading in/out. */
        public final ForgeConfigSpec.DoubleValue proneCameraOffset;

        Client(ForgeConfigSpec.Builder b) {
            b.comment("Prone and Slide client configuration.").push("sound");
            this.slideSoundEnabled = b.comment("Play a sound effect when starting a slide.")
                    .define("slide_enabled", true);
            this.slideSoundVolume = b.comment("Slide sound volume.")
                    .defineInRange("slide_volume", 0.5, 0.0, 2.0);
            this.slideSoundPitch = b.comment("Slide sound pitch.")
                    .defineInRange("slide_pitch", 0.8, 0.1, 2.0);
            b.pop();

            // Section without its own comment.
            b.push("control");
            this.proneMode = b.comment("How the prone key (default LEFT CONTROL) behaves.",
                            "HOLD = stay prone while held, TOGGLE = press once to switch.")
                    .defineEnum("prone_mode", ProneMode.TOGGLE);
            this.slideMode = b.comment("How the slide (sprint + sneak) behaves.",
                            "HOLD = release sneak to end slide early, TOGGLE = press once to slide fully.")
                    .defineEnum("slide_mode", SlideTriggerMode.TOGGLE);
            b.pop();

            b.push("camera");
            this.proneCameraOffset = b.comment("Camera forward offset (in blocks) while prone, with smooth fading.")
                    .defineInRange("prone_offset", 0.6, 0.0, 2.0);
            b.pop();
        }
    }

    static {
        // Built once at class load. Left is the holder with the value handles, right is the spec
        // handed to register; the constructors are package-private, so these are the only
        // instances.
        Pair<Server, ForgeConfigSpec> serverPair = new ForgeConfigSpec.Builder().configure(Server::new);
        SERVER = serverPair.getLeft();
        SERVER_SPEC = serverPair.getRight();

        Pair<Client, ForgeConfigSpec> clientPair = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = clientPair.getLeft();
        CLIENT_SPEC = clientPair.getRight();
    }

    /**
     * Register config specs at mod-construct time and subscribe to config events.
     */
    public static void register(FMLJavaModLoadingContext context) {
        // These file names must match the strings checked in onModConfigReload, or the loaded data
        // is never stored.
        context.registerConfig(ModConfig.Type.SERVER, SERVER_SPEC, "torberen-server.toml");
        context.registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC, "torberen-client.toml");
        // Registering the class rather than an instance hooks only static @SubscribeEvent methods.
        context.getModEventBus().register(ModConfigs.class);
    }

    /**
     * ModConfigEvent fires when a config file is loaded or reloaded.
     * Stores the loaded config data for the matching file.
     */
    @SubscribeEvent
    public static void onModConfigReload(ModConfigEvent event) {
        // Listening to the parent event type catches both loading and reloading. One handler
        // serves both files, so it dispatches by file name and ignores any other file.
        ModConfig cfg = event.getConfig();
        String name = cfg.getFileName();
        if (name.equals("torberen-server.toml")) {
            serverData = (CommentedFileConfig) cfg.getConfigData();
        } else if (name.equals("torberen-client.toml")) {
            clientData = (CommentedFileConfig) cfg.getConfigData();
        }
    }

    // Loaded config data per file.
    public static volatile CommentedFileConfig serverData;
    /**
     * volatile so a value written by the config event is visible to readers on other threads. Both
     * fields stay null until their file's first event.
     */
    public static volatile CommentedFileConfig clientData;

    /**
     * Static holder only; not instantiable.
     */
    private ModConfigs() {}
}
