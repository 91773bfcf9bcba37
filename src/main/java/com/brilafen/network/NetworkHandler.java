/*
 * Opens one Forge channel that carries LaserPacket and wraps its two send directions; the server
 * side of LaserPacket's handler relays through sendToAll.
 */
package com.brilafen.network;

import com.brilafen.BrilaFenMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String VERSION = "1.0";
    /**
     * Both acceptance checks compare the remote protocol version with "1.0", so peers reporting
     * any other version fail the check.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(BrilaFenMod.MOD_ID, "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals
    );
    private static int id = 0;

    public static void register() {
        // Each call takes the next discriminator, so LaserPacket gets id 0 when registered first.
        CHANNEL.registerMessage(id++, LaserPacket.class, LaserPacket::encode, LaserPacket::decode, LaserPacket::handle);
    }

    // Sends from Client to Server
    public static void sendToServer(LaserPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    // Sends from Server to ALL Clients
    public static void sendToAll(LaserPacket packet) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }
}
