// Stand-in of the host (Minecraft 1.20.1): the (integrated) server, its player list and its tick.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();

    /** Starts the server: ServerLifecycleHooks returns it from here on. */
    public MinecraftServer() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public PlayerList m_6846_() { return playerList; }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
