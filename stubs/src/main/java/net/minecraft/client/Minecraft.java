// Stand-in for the Minecraft client: one process with the integrated server, ticking both and the camera.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public final Options f_91066_ = new Options(); // options
    public final GameRenderer f_91063_ = new GameRenderer(this); // gameRenderer
    public ClientLevel f_91073_; // level
    public LocalPlayer f_91074_; // player
    private final Window window = new Window(854, 480);
    private final ResourceManager resourceManager;
    private final ServerData currentServer;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private IntegratedServer server;

    // remote: as if connected to a multiplayer server without operator rights
    public Minecraft(Path gameDirectory, boolean remote) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.resourceManager = new ResourceManager(gameDirectory.resolve("resourcepacks"));
        this.currentServer = remote ? new ServerData("Remote server", "localhost") : null;
        KeyMapping.releaseAll();
        Language.loadFrom(resourceManager);
    }

    // getInstance
    public static Minecraft m_91087_() { return instance; }

    // Opens the flat world with the player at 0, 0, 0.
    public void openWorld() {
        // Server and client levels share one block set, so a block exists on both sides at once,
        // with none of Minecraft's syncing.
        Set<BlockPos> blocks = new HashSet<>();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
        server = new IntegratedServer(blocks, profile);
        f_91073_ = new ClientLevel(blocks);
        f_91074_ = new LocalPlayer(this, f_91073_, profile);
        f_91074_.setPermissionLevel(currentServer == null ? 4 : 0);
        f_91073_.players.add(f_91074_);
    }

    public IntegratedServer getSingleplayerServer() { return server; }

    // Runs the task (a received packet) in the next client tick.
    public void execute(Runnable task) { tasks.add(task); }

    // One game tick: the server, its changed player data to the client, the client, the client's movement to the
    // server, then one frame.
    public void runTick() {
        server.tickServer();
        // Server entity data reaches the client by direct copy in the same call, rather than over
        // a network.
        f_91074_.m_20088_().assignValues(server.player.m_20088_().packDirty());

        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, f_91074_));
        f_91074_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, f_91074_));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));

        // The server player copies the client's movement state directly, in place of movement
        // packets.
        ServerPlayer sp = server.player;
        Vec3 v = f_91074_.m_20184_();
        sp.setPos(f_91074_.m_20185_(), f_91074_.m_20186_(), f_91074_.m_20189_());
        sp.setYRot(f_91074_.m_146908_());
        sp.setXRot(f_91074_.getXRot());
        sp.m_20334_(v.f_82479_, v.f_82480_, v.f_82481_);
        sp.setOnGround(f_91074_.m_20096_());
        sp.f_19862_ = f_91074_.f_19862_;
        sp.m_6858_(f_91074_.m_20142_());
        sp.setShiftKeyDown(f_91074_.isShiftKeyDown());

        // The camera is set once per tick with a partial tick of 1, and nothing renders.
        f_91063_.getMainCamera().setup(f_91073_, f_91074_, f_91066_.thirdPerson, false, 1.0F);
    }

    // getWindow
    public Window m_91268_() { return window; }

    // getCurrentServer
    public ServerData m_91089_() { return currentServer; }

    // getResourceManager
    public ResourceManager m_91098_() { return resourceManager; }
}
