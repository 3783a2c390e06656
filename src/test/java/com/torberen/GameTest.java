package com.torberen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the game the README's way in a temporary game directory and plays it with typed commands. */
public abstract class GameTest {

    @TempDir
    protected Path dir;
    protected Main game;

    /**
     * Each test starts a fresh game in its own temporary directory, so config files saved by one
     * test never reach another.
     */
    @BeforeEach
    void startGame() throws Exception {
        start();
    }

    /**
     * Options go after the game directory, so start("--remote") passes {"--gameDir", dir,
     * "--remote"} and replaces the game started before each test.
     */
    protected void start(String... options) throws Exception {
        game = Main.start(ArrayUtils.addAll(new String[] {"--gameDir", dir.toString()}, options));
    }

    /** Runs the commands and returns what the game printed. */
    protected String run(String... commands) {
        // System.out is swapped only while the commands run. The finally block restores it even
        // when a command throws.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            for (String command : commands) game.run(command);
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    /** Sprints forward long enough to reach full speed. */
    protected void sprint() {
        run("hold forward", "hold sprint", "tick 20");
    }

    protected LocalPlayer player() { return game.minecraft().f_91074_; }

    protected ServerPlayer serverPlayer() { return game.minecraft().getSingleplayerServer().player; }

    protected static IPronePlayer state(Player player) { return (IPronePlayer) player; }

    protected static double speed(Player player) { return player.m_20184_().m_165924_(); }
}
