// Stand-in for Minecraft's ClientLevel: the client's copy of the world and the players in it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(Set<BlockPos> blocks) {
        super(true, blocks);
    }

    // players
    public List<AbstractClientPlayer> m_6907_() { return players; }
}
