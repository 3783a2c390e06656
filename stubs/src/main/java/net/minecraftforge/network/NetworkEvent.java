// Stand-in for Forge's NetworkEvent: the context a packet handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {

    private NetworkEvent() {}

    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        // The player who sent it, on the server; null on the client.
        public ServerPlayer getSender() { return sender; }

        // Handlers already run in the receiving side's tick, so the work runs at once.
        public void enqueueWork(Runnable work) { work.run(); }

        /**
         * Ignored here; Forge records the flag.
         */
        public void setPacketHandled(boolean handled) {}
    }
}
