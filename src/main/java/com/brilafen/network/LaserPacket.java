package com.brilafen.network;

import com.brilafen.BrilaFenMod;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class LaserPacket {
    private boolean active;
    private UUID playerUUID;

    public LaserPacket(boolean active, UUID playerUUID) {
        this.active = active;
        this.playerUUID = playerUUID;
    }

    // Factory method to create a packet on the client, tagged with the local player's UUID
    public static LaserPacket create(boolean active) {
        Minecraft mc = Minecraft.m_91087_();
        // The server overwrites this UUID on arrival, so the random fallback only fills the field.
        UUID uuid = mc.f_91074_ != null ? mc.f_91074_.m_20148_() : UUID.randomUUID(); // Fallback if player is null
        return new LaserPacket(active, uuid);
    }

    // Encode the packet data
    public static void encode(LaserPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.active);
        // Write order must match decode: the boolean first, then the UUID.
        buf.m_130077_(msg.playerUUID);
    }

    // Decode the packet data
    public static LaserPacket decode(FriendlyByteBuf buf) {
        return new LaserPacket(buf.readBoolean(), buf.m_130259_());
    }

    // Handle the packet
    public static void handle(LaserPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Set changes run on the main thread, not the network thread.
        ctx.get().enqueueWork(() -> {
            // SERVER SIDE LOGIC
            ServerPlayer sender = ctx.get().getSender();
            if (sender != null) {
                // The payload UUID is replaced by the connection's own player, so a client can
                // only toggle its own laser, and the broadcast carries that UUID.
                msg.playerUUID = sender.m_20148_(); // Enforce the real sender UUID
                
                if (msg.active) {
                    BrilaFenMod.SERVER_ACTIVE_LASERS.add(msg.playerUUID);
                } else {
                    BrilaFenMod.SERVER_ACTIVE_LASERS.remove(msg.playerUUID);
                }
                // Broadcast to everyone
                NetworkHandler.sendToAll(msg);
            } 
            // CLIENT SIDE LOGIC
            else {
                // A null sender means this copy came from the server broadcast.
                if (msg.active) {
                    BrilaFenMod.CLIENT_RENDER_LASERS.add(msg.playerUUID);
                } else {
                    BrilaFenMod.CLIENT_RENDER_LASERS.remove(msg.playerUUID);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
