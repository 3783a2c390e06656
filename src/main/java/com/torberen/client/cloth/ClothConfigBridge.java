/*
 * Builds a Cloth Config settings screen and registers it as the mod's config screen. Each time the
 * screen opens, it reads current values from ModConfigs.SERVER and ModConfigs.CLIENT. Each entry's
 * save consumer writes its value into the raw file config, serverData or clientData, under a
 * dotted path, and the saving runnable then writes both files. Server entries are locked when
 * canEditBalance returns false; client entries are never gated.
 */
package com.torberen.client.cloth;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.torberen.config.ModConfigs;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ClothConfigBridge {

    private ClothConfigBridge() {}

    /**
     * The factory ignores the Minecraft argument and builds a new screen on every open, so the
     * screen always shows the current values.
     */
    public static void register(FMLJavaModLoadingContext context) {
        context.registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (minecraft, parent) -> build(parent)));
    }

    private static Screen build(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.m_237115_("torberen.config.title"));
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        // Checked once per opening, so a permission change takes effect only when the screen is
        // opened again.
        boolean serverEditable = canEditBalance();

        buildServerEntries(builder, entryBuilder, serverEditable);
        buildClientEntries(builder, entryBuilder);

        // Runs after the entries' save consumers have put their values into the file configs, and
        // writes each file to disk. A data object that is null is skipped.
        builder.setSavingRunnable(() -> {
            if (ModConfigs.serverData != null) ModConfigs.serverData.save();
            if (ModConfigs.clientData != null) ModConfigs.clientData.save();
        });

        return builder.build();
    }

    /**
     * Every server entry is wrapped in gate. The min, max and default values here bound only the
     * screen's fields: for example, the duration slider spans 5 to 200 with a reset value of 22.
     */
    private static void buildServerEntries(ConfigBuilder builder, ConfigEntryBuilder eb, boolean editable) {
        ConfigCategory slide = builder.getOrCreateCategory(trans("slide"));
        slide.addEntry(gate(eb.startBooleanToggle(trans("slide.enabled"),
                        ModConfigs.SERVER.slideEnabled.get()).setDefaultValue(true)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "slide.enabled", v)).build(), editable));
        // The path given to set must match the path ModConfigs uses for the same value, or the
        // edit is written under a separate key.
        slide.addEntry(gate(eb.startIntSlider(trans("slide.duration"),
                        ModConfigs.SERVER.slideDuration.get(), 5, 200).setDefaultValue(22)
                .setTooltip(Component.m_237115_("torberen.config.slide.duration.tooltip"))
                .setSaveConsumer(v -> set(ModConfigs.serverData, "slide.duration", v)).build(), editable));
        slide.addEntry(gate(eb.startDoubleField(trans("slide.initial_boost"),
                        ModConfigs.SERVER.slideInitialBoost.get()).setMin(0.0).setMax(32.0).setDefaultValue(8.0)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "slide.initial_boost", v)).build(), editable));
        slide.addEntry(gate(eb.startDoubleField(trans("slide.min_speed"),
                        ModConfigs.SERVER.slideMinSpeed.get()).setMin(0.1).setMax(10.0).setDefaultValue(1.4)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "slide.min_speed", v)).build(), editable));
        // The decay field accepts 0.5 to 1.0, with 0.94 as its reset value.
        slide.addEntry(gate(eb.startDoubleField(trans("slide.decay"),
                        ModConfigs.SERVER.slideDecay.get()).setMin(0.5).setMax(1.0).setDefaultValue(0.94)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "slide.decay", v)).build(), editable));
        slide.addEntry(gate(eb.startDoubleField(trans("slide.jump_boost"),
                        ModConfigs.SERVER.slideJumpBoost.get()).setMin(0.0).setMax(2.0).setDefaultValue(1.0)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "slide.jump_boost", v)).build(), editable));

        ConfigCategory prone = builder.getOrCreateCategory(trans("prone"));
        prone.addEntry(gate(eb.startBooleanToggle(trans("prone.enabled"),
                        ModConfigs.SERVER.proneEnabled.get()).setDefaultValue(true)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "prone.enabled", v)).build(), editable));
        // The speed factor field accepts 0.05 to 1.0.
        prone.addEntry(gate(eb.startDoubleField(trans("prone.speed_factor"),
                        ModConfigs.SERVER.proneSpeedFactor.get()).setMin(0.05).setMax(1.0).setDefaultValue(0.6)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "prone.speed_factor", v)).build(), editable));
        prone.addEntry(gate(eb.startBooleanToggle(trans("prone.sprint_stand_up"),
                        ModConfigs.SERVER.proneSprintStandUp.get()).setDefaultValue(false)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "prone.sprint_stand_up", v)).build(), editable));

        ConfigCategory dive = builder.getOrCreateCategory(trans("dive"));
        dive.addEntry(gate(eb.startBooleanToggle(trans("dive.enabled"),
                        ModConfigs.SERVER.diveEnabled.get()).setDefaultValue(true)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "dive.enabled", v)).build(), editable));
        dive.addEntry(gate(eb.startDoubleField(trans("dive.boost"),
                        ModConfigs.SERVER.diveBoost.get()).setMin(0.0).setMax(4.0).setDefaultValue(1.2)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "dive.boost", v)).build(), editable));
        dive.addEntry(gate(eb.startDoubleField(trans("dive.vertical"),
                        ModConfigs.SERVER.diveVertical.get()).setMin(0.0).setMax(2.0).setDefaultValue(0.5)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "dive.vertical", v)).build(), editable));

        ConfigCategory omni = builder.getOrCreateCategory(trans("omni"));
        // The omni category holds a single toggle.
        omni.addEntry(gate(eb.startBooleanToggle(trans("omni.enabled"),
                        ModConfigs.SERVER.omniEnabled.get()).setDefaultValue(true)
                .setSaveConsumer(v -> set(ModConfigs.serverData, "omni.enabled", v)).build(), editable));
    }

    /**
     * Per-player settings, written to clientData. They stay editable whatever canEditBalance
     * returns.
     */
    private static void buildClientEntries(ConfigBuilder builder, ConfigEntryBuilder eb) {
        ConfigCategory sound = builder.getOrCreateCategory(trans("sound"));
        sound.addEntry(eb.startBooleanToggle(trans("sound.slide_enabled"),
                        ModConfigs.CLIENT.slideSoundEnabled.get()).setDefaultValue(true)
                .setSaveConsumer(v -> set(ModConfigs.clientData, "sound.slide_enabled", v)).build());
        sound.addEntry(eb.startDoubleField(trans("sound.slide_volume"),
                        ModConfigs.CLIENT.slideSoundVolume.get()).setMin(0.0).setMax(2.0).setDefaultValue(0.5)
                .setSaveConsumer(v -> set(ModConfigs.clientData, "sound.slide_volume", v)).build());
        sound.addEntry(eb.startDoubleField(trans("sound.slide_pitch"),
                        ModConfigs.CLIENT.slideSoundPitch.get()).setMin(0.1).setMax(2.0).setDefaultValue(0.8)
                .setSaveConsumer(v -> set(ModConfigs.clientData, "sound.slide_pitch", v)).build());

        ConfigCategory control = builder.getOrCreateCategory(trans("control"));
        // The enum is saved as its name() string, so the file stores text such as TOGGLE rather
        // than the enum object.
        control.addEntry(eb.startEnumSelector(trans("control.prone_mode"), ModConfigs.ProneMode.class,
                        ModConfigs.CLIENT.proneMode.get())
                .setDefaultValue(ModConfigs.ProneMode.TOGGLE)
                .setSaveConsumer(v -> set(ModConfigs.clientData, "control.prone_mode", v.name()))
                .build());
        control.addEntry(eb.startEnumSelector(trans("control.slide_mode"), ModConfigs.SlideTriggerMode.class,
                        ModConfigs.CLIENT.slideMode.get())
                .setDefaultValue(ModConfigs.SlideTriggerMode.TOGGLE)
                .setSaveConsumer(v -> set(ModConfigs.clientData, "control.slide_mode", v.name()))
                .build());

        ConfigCategory camera = builder.getOrCreateCategory(trans("camera"));
        // The camera offset is bounded to 0.0 to 2.0, with 0.6 as its reset value.
        camera.addEntry(eb.startDoubleField(trans("camera.prone_offset"),
                        ModConfigs.CLIENT.proneCameraOffset.get()).setMin(0.0).setMax(2.0).setDefaultValue(0.6)
                .setSaveConsumer(v -> set(ModConfigs.clientData, "camera.prone_offset", v)).build());
    }

    /**
     * Returns true with no local player, or when m_91089_ is null, so that the server fields can
     * be edited from the menus. Otherwise m_20310_(2) on the player decides.
     */
    private static boolean canEditBalance() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return true;
        if (mc.m_91089_() == null) return true;
        return mc.f_91074_.m_20310_(2);
    }

    /**
     * Sets the editable flag and returns the same entry with its own type, so it can wrap an
     * argument to addEntry inline.
     */
    private static <E extends AbstractConfigListEntry<?>> E gate(E entry, boolean editable) {
        entry.setEditable(editable);
        return entry;
    }

    private static void set(CommentedFileConfig data, String path, Object value) {
        // When the file config is null, the edit is dropped without an error.
        if (data != null) data.set(path, value);
    }

    private static Component trans(String key) {
        // Prefixes the mod's config namespace, for example slide.enabled becomes
        // torberen.config.slide.enabled.
        return Component.m_237115_("torberen.config." + key);
    }
}
