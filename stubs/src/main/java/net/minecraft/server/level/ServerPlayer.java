// Stand-in of the host (Minecraft 1.20.1): a player as the server sees it; it joins the server's
// player list as it is made.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(MinecraftServer server, Level level, UUID uuid) {
        super(level, uuid);
        server.m_6846_().m_11314_().add(this);
    }
}
