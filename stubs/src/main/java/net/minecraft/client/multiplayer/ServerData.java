// Stand-in for Minecraft's ServerData: the multiplayer server the client is connected to.
package net.minecraft.client.multiplayer;

public record ServerData(String name, String ip) {}
