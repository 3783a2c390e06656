// Stand-in for Minecraft's ServerPlayer: the server's copy of the player, moved by its client's packets.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {

    public ServerPlayer(Level level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
        m_6210_();
    }

    // No physics here: position, motion and input state come from the client each tick.
    @Override
    public void aiStep() {}
}
