// Stand-in for Minecraft's client main: loads the mods, opens a flat world and plays it from typed commands,
// printing the player's state after each tick.
package net.minecraft.client.main;

import com.torberen.IPronePlayer;
import com.torberen.client.AnimationRegistryLoader;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {
    private static final String HELP = "Commands: hold|release|press KEY (forward back left right jump sneak sprint prone), "
            + "tick [N], look YAW PITCH, block X Y Z, item ID, fly on|off, view first|third, "
            + "config [ENTRY VALUE | save], manifests, quit";

    private final Minecraft minecraft;
    private final List<KeyMapping> pressed = new ArrayList<>();
    private ClothConfigScreen screen;
    private int ticks;

    private Main(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Rather than a window and a render loop, the game advances only on commands read from
     * standard input, until input ends or quit returns false.
     */
    public static void main(String[] args) throws Exception {
        Main game = start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && game.run(line); ) { }
    }

    // Options: --gameDir DIR (default run), --remote (connected to a multiplayer server, not an operator).
    public static Main start(String... args) throws Exception {
        Path gameDir = Path.of("run");
        boolean remote = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = Path.of(args[++i]);
            else if (args[i].equals("--remote")) remote = true;
            else throw new IllegalArgumentException("Unknown option " + args[i] + " (options: --gameDir DIR, --remote)");
        }
        Minecraft minecraft = new Minecraft(gameDir, remote);
        ModLoader.load(minecraft);
        minecraft.openWorld();
        System.out.println("World opened" + (remote ? " on a remote server, not as an operator" : "") + ". " + HELP);
        return new Main(minecraft);
    }

    public Minecraft minecraft() { return minecraft; }

    // Runs one typed command, printing why when it can't; false once the game should quit.
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> { }
                case "hold", "release", "press" -> key(w);
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "look" -> {
                    need(w, 3, "look YAW PITCH");
                    minecraft.f_91074_.setYRot(Float.parseFloat(w[1]));
                    minecraft.f_91074_.setXRot(Float.parseFloat(w[2]));
                }
                case "block" -> {
                    need(w, 4, "block X Y Z");
                    minecraft.f_91073_.setBlock(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
                }
                case "item" -> item(w);
                case "fly" -> {
                    boolean on = onOff(w, "fly on|off", "on", "off");
                    for (Player p : players()) p.m_150110_().f_35935_ = on;
                }
                case "view" -> minecraft.f_91066_.thirdPerson = !onOff(w, "view first|third", "first", "third");
                case "config" -> config(w);
                case "manifests" -> {
                    System.out.println("slide: " + AnimationRegistryLoader.loadSlideAnimations());
                    System.out.println("prone: " + AnimationRegistryLoader.loadProneAnimations());
                }
                case "quit" -> {
                    return false;
                }
                default -> throw new IllegalArgumentException("unknown command " + w[0] + ". " + HELP);
            }
        } catch (RuntimeException e) {
            System.out.println("Can't do that: " + e.getMessage());
        }
        return true;
    }

    private void key(String[] w) {
        need(w, 2, w[0] + " KEY");
        KeyMapping key = Arrays.stream(minecraft.f_91066_.keyMappings).filter(k -> k.getName().endsWith("." + w[1]))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no key " + w[1]));
        key.setDown(!w[0].equals("release"));
        // A press holds the key only through the next tick, while hold keeps it down until
        // release.
        if (w[0].equals("press")) pressed.add(key);
    }

    // A pressed key is let go after the next tick.
    private void tick(int count) {
        if (count < 1) throw new IllegalArgumentException("tick takes a count of at least 1");
        for (int i = 0; i < count; i++) {
            minecraft.runTick();
            ticks++;
            // Keys from press are let go after the first tick of a run, so press jump then tick 3
            // shows jump held in only the first of the three ticks.
            pressed.forEach(k -> k.setDown(false));
            pressed.clear();
            printState();
        }
    }

    private void item(String[] w) {
        need(w, 2, "item ID");
        ResourceLocation id = ResourceLocation.m_135820_(w[1]);
        if (id == null) throw new IllegalArgumentException("bad item id " + w[1]);
        // A well-formed unknown id is registered as a plain item on demand, while Forge registries
        // refuse new entries once loading ends.
        if (ForgeRegistries.ITEMS.getValue(id) == null) ForgeRegistries.ITEMS.register(id, new Item());
        for (Player p : players()) p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(id)));
    }

    private void config(String[] w) {
        if (screen == null) {
            // Every mod offering a config factory builds a screen and the last one stays, reused
            // by later config commands until config save.
            ModList.get().forEachModContainer((id, mod) -> mod.getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class)
                    .ifPresent(factory -> screen = (ClothConfigScreen) factory.screenFunction().apply(minecraft, null)));
            if (screen == null) throw new IllegalArgumentException("no mod offers a config screen");
        }
        if (w.length == 2 && w[1].equals("save")) {
            screen.saveAll();
            screen = null;
            System.out.println("Saved");
        } else if (w.length == 3) {
            AbstractConfigListEntry<?> entry = screen.getCategories().stream().flatMap(c -> c.getEntries().stream())
                    .filter(e -> e.getFieldName().getKey().endsWith("." + w[1])).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no config entry " + w[1]));
            entry.setValue(w[2]);
            System.out.println(entry);
        } else {
            need(w, 1, "config [ENTRY VALUE | save]");
            System.out.println(screen.getTitle().getString());
            for (ConfigCategory category : screen.getCategories()) {
                System.out.println("[" + category.getCategoryKey().getString() + "]");
                for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                    System.out.println("  " + entry.getFieldName().getKey() + ": " + entry);
                }
            }
        }
    }

    private void printState() {
        LocalPlayer p = minecraft.f_91074_;
        ServerPlayer sp = minecraft.getSingleplayerServer().player;
        // Each printed state pairs client and server values, such as sliding and prone, since both
        // sides run in this process.
        IPronePlayer client = (IPronePlayer) p, server = (IPronePlayer) sp;
        Vec3 eye = new Vec3(p.m_20185_(), p.m_20186_() + p.getEyeHeight(), p.m_20189_());
        StringBuilder layers = new StringBuilder();
        PlayerAnimationAccess.PlayerAssociatedAnimationData data = PlayerAnimationAccess.getPlayerAssociatedData(p);
        for (ResourceLocation id : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.getFactories().keySet()) {
            layers.append(' ').append(id.m_135815_()).append('=').append(describe(data.get(id)));
        }
        System.out.printf(Locale.ROOT, "tick %d pos %.2f %.2f %.2f motion %s ground %b sprint %b pose %s size %.1fx%.1f "
                        + "eye %.2f sliding %b/%b prone %b/%b speed %.3f layers%s camera %.3f body %.1f swim %.2f%n",
                ticks, p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_20184_(), p.m_20096_(), p.m_20142_(), p.m_20089_(),
                p.getDimensions().width, p.getDimensions().height, p.getEyeHeight(), client.pas$isSliding(),
                server.pas$isSliding(), client.pas$isProne(), server.pas$isProne(), client.pas$slideData().speed, layers,
                minecraft.f_91063_.getMainCamera().m_90583_().subtract(eye).length(), p.f_20883_, p.getSwimAmount(1.0F));
    }

    private static String describe(IAnimation layer) {
        if (!(layer instanceof ModifierLayer<?> l)) return "-";
        return (l.getAnimation() == null ? "-" : l.getAnimation().toString()) + (l.getFade() == null ? "" : "(fade " + l.getFade() + ")");
    }

    private List<Player> players() { return List.of(minecraft.f_91074_, minecraft.getSingleplayerServer().player); }

    private static void need(String[] w, int count, String usage) {
        if (w.length != count) throw new IllegalArgumentException("usage: " + usage);
    }

    private static boolean onOff(String[] w, String usage, String on, String off) {
        need(w, 2, usage);
        if (!w[1].equals(on) && !w[1].equals(off)) throw new IllegalArgumentException("usage: " + usage);
        return w[1].equals(on);
    }
}
