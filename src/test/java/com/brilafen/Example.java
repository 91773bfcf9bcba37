/*
 * Provides the harness the tests run on. It loads the mod once when the class initialises, builds
 * the world and entities in the constructor, and steps the game with tick and frame. frame reads
 * and resets the shared static draw list. tick always runs the client tick before the server tick.
 * main runs one scripted session and prints the shared state after each step through report and
 * describe.
 */
package com.brilafen;

import com.brilafen.network.LaserPacket;
import com.brilafen.network.NetworkHandler;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The host's part, in short: loads the mod as a client with an integrated server, builds a small
 * world, runs the game loop (client tick, server tick, frame) and holds or releases the laser key.
 * The shooter stands at (0.5, 64, 0.5) looking along +z, so both beams run through x = 0 at y = 65:
 * grass at z = 4, glass at z = 6, a mob at z = 9.5, stone at z = 12, and behind it grass at z = 14
 * and a second mob. A second player stands at x = 3.5.
 */
public class Example {
    /**
     * Hardness decides what the beam breaks: stone at 1.5 is above the 0.3 limit, glass sits on
     * it, and grass is 0.
     */
    static final Block STONE = new Block("stone", 1.5F, true), GLASS = new Block("glass", 0.3F, true), GRASS = new Block("grass", 0.0F, false);
    static final Map<String, Object> MODS;

    static {
        try {
            // Runs once per JVM, so every Example shares one client load of the mod. A checked
            // failure is rethrown as ExceptionInInitializerError because a static block cannot
            // throw checked exceptions.
            MODS = ModLoader.load(Dist.CLIENT);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * The Minecraft singleton; every Example writes its player and level into it.
     */
    final Minecraft mc = Minecraft.m_91087_();
    final MinecraftServer server = new MinecraftServer();
    final Level world = new Level();
    final ClientLevel clientWorld = new ClientLevel();
    /**
     * shooter and localPlayer share one uuid, as the server and client views of the same player;
     * friend and friendSeen are paired the same way.
     */
    final ServerPlayer shooter = new ServerPlayer(server, world, UUID.randomUUID());
    final ServerPlayer friend = new ServerPlayer(server, world, UUID.randomUUID());
    final LocalPlayer localPlayer = new LocalPlayer(clientWorld, shooter.m_20148_());
    final Player friendSeen = new Player(clientWorld, friend.m_20148_());
    /**
     * Both mobs start at 40 health, the figure the damage test counts down from.
     */
    final LivingEntity mob = new LivingEntity(world, 40, 0.6F, 1.95F);
    final LivingEntity mobBehindStone = new LivingEntity(world, 40, 0.6F, 1.95F);

    Example() {
        // A stone floor at y 63, from x -2 to 5 and z -2 to 20, under every entity placed at y 64.
        for (int x = -2; x <= 5; x++) {
            for (int z = -2; z <= 20; z++) world.m_7731_(new BlockPos(x, 63, z), STONE.m_49966_(), 3);
        }
        // These blocks are on the beam line at x 0, y 65, which the eyes at height 65.62 pass
        // through.
        world.m_7731_(new BlockPos(0, 65, 4), GRASS.m_49966_(), 3);
        world.m_7731_(new BlockPos(0, 65, 6), GLASS.m_49966_(), 3);
        world.m_7731_(new BlockPos(0, 65, 12), STONE.m_49966_(), 3);
        world.m_7731_(new BlockPos(0, 65, 14), GRASS.m_49966_(), 3);
        place(0.5, 64, 0.5, new Vec3(0, 0, 1), shooter, localPlayer);
        place(3.5, 64, 0.5, new Vec3(0, 0, 1), friend, friendSeen);
        place(0.5, 64, 9.5, null, mob);
        place(0.5, 64, 16.5, null, mobBehindStone);
        // Reassigned on every construction because Minecraft is a singleton and a test may set its
        // player to null.
        mc.f_91074_ = localPlayer;
        mc.f_91073_ = clientWorld;
    }

    /** Sets where the entities stand and, unless look is null, where they look. */
    static void place(double x, double y, double z, Vec3 look, Entity... entities) {
        for (Entity e : entities) {
            e.setPos(x, y, z);
            if (look != null) e.setLook(look);
        }
    }

    /** One turn of the game loop with the laser key held or not: a client tick, then a server tick. */
    void tick(boolean keyDown, int times) {
        for (int i = 0; i < times; i++) {
            // Set before each client tick, so every iteration sees the requested key state.
            BrilaFenMod.laserKey.setDown(keyDown);
            mc.tick();
            server.tickServer();
        }
    }

    /** The draws of one frame. */
    List<BufferUploader.Draw> frame() {
        // draws is static and collects across frames, so it is emptied first and copied
        // afterwards; later frames then leave the returned list unchanged.
        BufferUploader.draws.clear();
        mc.renderFrame();
        return List.copyOf(BufferUploader.draws);
    }

    String block(int z) {
        // Name of the block on the beam line at depth z.
        return world.m_8055_(new BlockPos(0, 65, z)).name();
    }

    static String describe(List<BufferUploader.Draw> draws) {
        StringBuilder s = new StringBuilder(draws.size() + " draws:");
        for (BufferUploader.Draw d : draws) {
            // Each draw prints as mode/vertex count, with /no-depth added when it was made with
            // depth test off.
            s.append(' ').append(d.buffer().mode()).append('/').append(d.buffer().vertices().size()).append(d.depthTest() ? "" : "/no-depth");
        }
        return s.toString();
    }

    void report(String moment) {
        System.out.println("== " + moment);
        System.out.println("packets to server " + NetworkHandler.CHANNEL.sentToServer.size() + ", to clients " + NetworkHandler.CHANNEL.sentToClients.size()
                + "; server lasers " + BrilaFenMod.SERVER_ACTIVE_LASERS.size() + ", client lasers " + BrilaFenMod.CLIENT_RENDER_LASERS.size()
                + ", shooter's server tick " + BrilaFenMod.SERVER_TICK_COUNTERS.get(shooter.m_20148_()));
        System.out.println("sounds played " + mc.m_91106_().played.stream().map(p -> p.getLocation().toString()).toList()
                + ", playing " + mc.m_91106_().playing.stream().map(p -> p.getLocation().toString()).toList()
                + "; particles " + clientWorld.particles.size());
        System.out.println("blocks at y 65, z 4/6/12/14: " + block(4) + " " + block(6) + " " + block(12) + " " + block(14)
                + "; fire at " + world.blocks.entrySet().stream().filter(e -> e.getValue().name().equals("fire")).map(Map.Entry::getKey).toList());
        System.out.println("mob: health " + mob.health + ", fire " + mob.fireTicks + ", motion " + mob.m_20184_() + ", hurt by shooter " + (mob.lastHurtByPlayer == shooter)
                + "; mob behind stone: health " + mobBehindStone.health + "; shooter: health " + shooter.health);
        System.out.println("frame: " + describe(frame()) + "; depth test after it " + (RenderSystem.depthTest ? "on" : "off"));
    }

    public static void main(String[] args) throws Exception {
        System.out.println("loaded mods " + MODS.keySet());
        System.out.println("key mappings " + Arrays.toString(Minecraft.m_91087_().f_91066_.f_92059_));
        System.out.println("channel " + NetworkHandler.CHANNEL.name + " carries " + NetworkHandler.CHANNEL.messageTypes());
        System.out.println("as a dedicated server: loaded mods " + ModLoader.load(Dist.DEDICATED_SERVER).keySet());
        Example game = new Example();
        game.tick(true, 1);
        game.report("laser key held 1 tick: charging");
        game.tick(true, 29);
        game.report("held 30 ticks: firing");
        game.tick(true, 6);
        game.report("held 36 ticks: the beam's 7th server tick");
        // The random uuid in the packet is ignored; the server records the friend's own uuid.
        NetworkHandler.CHANNEL.receiveOnServer(game.friend, new LaserPacket(true, UUID.randomUUID()));
        game.report("the second player fires too");
        game.tick(false, 1);
        game.report("laser key released");
        // Stops the friend's laser directly on the server, the same way it was started.
        NetworkHandler.CHANNEL.receiveOnServer(game.friend, new LaserPacket(false, game.friend.m_20148_()));
        game.tick(false, 1);
        game.report("the second player stops; one more tick");
    }
}
