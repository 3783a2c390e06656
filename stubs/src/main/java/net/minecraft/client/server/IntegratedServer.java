// Stand-in for Minecraft's integrated server: the server's level and player, ticked in the client's process.
package net.minecraft.client.server;

import com.mojang.authlib.GameProfile;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class IntegratedServer {
    public final Level level;
    public final ServerPlayer player;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public IntegratedServer(Set<BlockPos> blocks, GameProfile profile) {
        this.level = new Level(false, blocks);
        this.player = new ServerPlayer(level, profile);
    }

    // Runs the task (a received packet) at the start of the next server tick.
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Only queued tasks and the player tick, where Minecraft's server ticks the whole level.
     */
    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        player.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }
}
