/*
 * Drives the laser mod through a whole Example game, one JUnit test per job: loading, charging,
 * firing and stopping, block breaking, fire and damage, and frame rendering. Each test builds a
 * fresh Example. The mod's static sets, the client laser data, the network channel and the
 * Minecraft singleton's sound manager and player are shared by all tests, so releaseKey returns
 * the laser to rest and clears the shared lists after each one. Expected positions follow from
 * Example's layout: the shooter's eyes sit at height 65.62, 0.2 either side of x 0.5, looking
 * along +z.
 */
package com.brilafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilafen.client.LaserSoundLoop;
import com.brilafen.network.LaserPacket;
import com.brilafen.network.NetworkHandler;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BrilaFenModTest {
    /**
     * A new game for each test; its constructor writes its own player and level back into the
     * shared Minecraft instance.
     */
    final Example game = new Example();
    final SimpleChannel channel = NetworkHandler.CHANNEL;
    final LaserData data = BrilaFenMod.CLIENT_LASER_DATA;

    @AfterEach
    void releaseKey() {
        // A key-up tick stops any laser left firing or charging. The render set and sent packets
        // are cleared by hand because they are static and outlive the test instance.
        game.tick(false, 1);
        BrilaFenMod.CLIENT_RENDER_LASERS.clear();
        channel.sentToServer.clear();
    }

    /**
     * Compares each coordinate within 1e-4, which absorbs floating error in sums such as 64 +
     * 1.62.
     */
    static void assertVec(double x, double y, double z, Vec3 v) {
        assertEquals(x, v.f_82479_, 1e-4);
        assertEquals(y, v.f_82480_, 1e-4);
        assertEquals(z, v.f_82481_, 1e-4);
    }

    /**
     * Sound locations as strings, in play order. The list belongs to the singleton sound manager,
     * so it keeps sounds from earlier tests unless cleared.
     */
    List<String> sounds() {
        return game.mc.m_91106_().played.stream().map(s -> s.getLocation().toString()).toList();
    }

    // Job 1: loading
    @Test
    void loadingAddsTheLaserKeyAfterTheOthersAndRegistersThePacket() throws Exception {
        assertInstanceOf(BrilaFenMod.class, Example.MODS.get("brilafen"));
        KeyMapping[] keys = game.mc.f_91066_.f_92059_;
        // The laser mapping is expected fifth, after the four mappings that Options starts with.
        assertEquals(List.of("key.forward", "key.back", "key.jump", "key.inventory", "key.brilafen.laser"), Arrays.stream(keys).map(k -> k.name).toList());
        assertEquals(70, keys[4].key);
        assertEquals("category.brilafen", keys[4].category);
        assertEquals("brilafen:main", channel.name.toString());
        assertEquals(List.of(LaserPacket.class), channel.messageTypes());

        // A dedicated-server load gives a BrilaFenMod whose class has the same name but is not
        // this test's Class object, so another class loader defined it.
        Object onServer = ModLoader.load(Dist.DEDICATED_SERVER).get("brilafen");
        assertEquals(BrilaFenMod.class.getName(), onServer.getClass().getName());
        assertNotSame(BrilaFenMod.class, onServer.getClass());
    }

    // Job 2: charging
    @Test
    void releasingBeforeTick30SendsNothingAndResetsTheData() {
        // Cleared first because earlier tests may have played sounds on the shared manager.
        game.mc.m_91106_().played.clear();
        game.tick(true, 1);
        // An extra START event on its own is expected not to advance the charge count, which stays
        // at 1.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertEquals(1, data.chargeTicks);
        // After 29 held ticks in all, the charge sound has played once and the laser is still
        // charging, one tick short of firing.
        game.tick(true, 28);
        assertEquals(List.of("brilafen:laser_charge"), sounds());
        assertTrue(data.charging);
        // Releasing on the 30th tick sends no packet and zeroes the charge.
        game.tick(false, 1);
        assertEquals(List.of(), channel.sentToServer);
        assertFalse(data.active || data.charging);
        assertEquals(0, data.chargeTicks);
    }

    // Jobs 3 and 4: firing and stopping
    @Test
    void tick30FiresUntilTheKeyIsReleased() {
        UUID uuid = game.shooter.m_20148_();
        // The 30th held tick fires. It sends one packet to the server and puts the shooter's uuid
        // in both the server and client laser sets.
        game.tick(true, 30);
        assertEquals(1, channel.sentToServer.size());
        assertTrue(BrilaFenMod.SERVER_ACTIVE_LASERS.contains(uuid));
        assertTrue(BrilaFenMod.CLIENT_RENDER_LASERS.contains(uuid));
        // The eyes sit 0.2 either side of x 0.5, at 64 + 1.62. The client ends lie 120 along +z
        // from each eye, straight past the stone at z 12, and end equals the left end.
        assertVec(0.7, 65.62, 0.5, data.leftStart);
        assertVec(0.3, 65.62, 0.5, data.rightStart);
        assertVec(0.7, 65.62, 120.5, data.leftEnd);
        assertVec(0.3, 65.62, 120.5, data.rightEnd);
        assertVec(0.7, 65.62, 120.5, data.end);
        // The firing tick adds no particles. The next tick adds three, the first at the beam end,
        // and the tick after that adds one more.
        assertEquals(0, game.clientWorld.particles.size());
        game.tick(true, 1);
        assertEquals(3, game.clientWorld.particles.size());
        assertVec(0.7, 65.62, 120.5, game.clientWorld.particles.get(0).position());
        game.tick(true, 1);
        assertEquals(4, game.clientWorld.particles.size());

        AbstractSoundInstance loop = (AbstractSoundInstance) game.mc.m_91106_().playing.get(0);
        assertEquals("brilafen:laser_beam", loop.getLocation().toString());
        // The beam loop has no attenuation and follows the local player's position each tick, as
        // checked after moving the player to (2, 64, 3).
        assertEquals(SoundInstance.Attenuation.NONE, loop.f_119580_);
        game.localPlayer.setPos(2, 64, 3);
        game.tick(true, 1);
        assertVec(2, 64, 3, new Vec3(loop.f_119575_, loop.f_119576_, loop.f_119577_));

        // Releasing sends the second packet and clears the uuid from both sets and from the server
        // tick counters.
        game.tick(false, 1);
        assertEquals(2, channel.sentToServer.size());
        assertFalse(BrilaFenMod.SERVER_ACTIVE_LASERS.contains(uuid));
        assertFalse(BrilaFenMod.CLIENT_RENDER_LASERS.contains(uuid));
        assertFalse(BrilaFenMod.SERVER_TICK_COUNTERS.containsKey(uuid));
        assertFalse(data.active);
        assertTrue(((LaserSoundLoop) loop).m_7801_());
        // The stopped loop leaves the playing list only at the next tick's sound manager pass.
        game.tick(false, 1);
        assertEquals(List.of(), game.mc.m_91106_().playing);
    }

    @Test
    void theServerKeepsTheSendersUuidWhateverThePacketCarries() {
        UUID claimed = game.shooter.m_20148_();
        // The friend sends a packet that names the shooter's uuid. The server is expected to
        // record the friend's own uuid in both sets instead.
        channel.receiveOnServer(game.friend, new LaserPacket(true, claimed));
        assertTrue(BrilaFenMod.SERVER_ACTIVE_LASERS.contains(game.friend.m_20148_()));
        assertFalse(BrilaFenMod.SERVER_ACTIVE_LASERS.contains(claimed));
        assertTrue(BrilaFenMod.CLIENT_RENDER_LASERS.contains(game.friend.m_20148_()));
        channel.receiveOnServer(game.friend, new LaserPacket(false, claimed));
        assertFalse(BrilaFenMod.SERVER_ACTIVE_LASERS.contains(game.friend.m_20148_()));
    }

    @Test
    void theLoopSoundStopsWhenItsPlayerDies() {
        LaserSoundLoop loop = new LaserSoundLoop(game.localPlayer);
        loop.m_7788_();
        assertFalse(loop.m_7801_());
        // Zero health makes the loop report stopped on its next tick.
        game.localPlayer.health = 0;
        loop.m_7788_();
        assertTrue(loop.m_7801_());
    }

    // Jobs 5 and 6: blocks, fire and damage
    @Test
    void theBeamBreaksSoftBlocksLightsFiresAndHurtsWhatItReaches() {
        BlockPos fire = new BlockPos(0, 66, 12);
        // By the firing tick, grass (hardness 0) at z 4 and glass (0.3) at z 6 are gone. Stone
        // (1.5) at z 12 stops the beam, so the grass at z 14 behind it stays.
        game.tick(true, 30);
        assertEquals(List.of("air", "air", "stone", "grass"), List.of(game.block(4), game.block(6), game.block(12), game.block(14)));
        game.tick(true, 1);
        // The space above the stone, (0, 66, 12), is empty one tick later and holds fire the tick
        // after.
        assertTrue(game.world.m_46859_(fire));
        game.tick(true, 1);
        assertEquals("fire", game.world.m_8055_(fire).name());
        // Held ticks 33 to 35 leave the mob at z 9.5 at its full 40 health. Tick 36, the beam's
        // seventh server tick, takes 20 health, sets 60 fire ticks and pushes the mob 0.6 up and 3
        // along the beam.
        game.tick(true, 3);
        assertEquals(40, game.mob.health);
        game.tick(true, 1);
        assertEquals(20, game.mob.health);
        assertEquals(60, game.mob.fireTicks);
        assertVec(0, 0.6, 3.0, game.mob.m_20184_());
        assertTrue(game.mob.f_19864_);
        assertEquals(game.shooter, game.mob.lastHurtByPlayer);
        assertEquals("player", game.mob.lastDamageSource.kind());
        assertEquals(game.shooter, game.mob.lastDamageSource.attacker());
        // The mob behind the stone keeps its 40 health and the shooter keeps its 20.
        assertEquals(40, game.mobBehindStone.health);
        assertEquals(20, game.shooter.health);
        game.tick(false, 1);
        assertFalse(BrilaFenMod.SERVER_TICK_COUNTERS.containsKey(game.shooter.m_20148_()));
    }

    @Test
    void onlyBlocksOfHardness0To0Point3AreDestroyable() {
        Level level = new Level();
        // 0 and 0.3 lie inside the range and 0.31 is just above it. -1 is outside too, and
        // position 5 has no block set.
        float[] hardness = {0, 0.3F, 0.31F, -1};
        for (int i = 0; i < hardness.length; i++) level.m_7731_(new BlockPos(i, 0, 0), new Block("b", hardness[i], true).m_49966_(), 3);
        assertTrue(BrilaFenMod.isDestroyable(level, new BlockPos(0, 0, 0)));
        assertTrue(BrilaFenMod.isDestroyable(level, new BlockPos(1, 0, 0)));
        assertFalse(BrilaFenMod.isDestroyable(level, new BlockPos(2, 0, 0)));
        assertFalse(BrilaFenMod.isDestroyable(level, new BlockPos(3, 0, 0)));
        assertFalse(BrilaFenMod.isDestroyable(level, new BlockPos(5, 0, 0)));
    }

    @Test
    void theServerBeamEndsHalfAStepBeforeAHardBlock() {
        Level level = new Level();
        level.m_7731_(new BlockPos(0, 0, 3), Example.STONE.m_49966_(), 3);
        Vec3 look = new Vec3(0, 0, 1);
        // From z 0.5, with stone whose face is at z 3, the end stops at 2.5. A start inside the
        // stone at 3.2 returns the start itself.
        assertVec(0.5, 0.5, 2.5, BrilaFenMod.getLaserEndServer(level, new Vec3(0.5, 0.5, 0.5), look, 120));
        assertVec(0.5, 0.5, 3.2, BrilaFenMod.getLaserEndServer(level, new Vec3(0.5, 0.5, 3.2), look, 120));
    }

    @Test
    void eyesLookingStraightUpStillSitApart() {
        // Looking straight up, the eyes are expected to split along z instead of x, at 0.5 ± 0.2.
        game.localPlayer.setLook(new Vec3(0, 1, 0));
        Vec3[] eyes = BrilaFenMod.getEyePositions(game.localPlayer);
        assertVec(0.5, 65.62, 0.7, eyes[0]);
        assertVec(0.5, 65.62, 0.3, eyes[1]);
    }

    // Job 7: rendering
    static void assertDraws(List<BufferUploader.Draw> draws, VertexFormat.Mode mode, int vertices, int from, int to) {
        // Checks the mode and vertex count of each draw in the range [from, to).
        for (BufferUploader.Draw d : draws.subList(from, to)) {
            assertEquals(mode, d.buffer().mode());
            assertEquals(vertices, d.buffer().vertices().size());
        }
    }

    @Test
    void framesDrawTheGlowWhileChargingAndTheBeamsOfEachFiringPlayer() {
        // One held tick is still charging. The frame has two 10-vertex fans, the first drawn
        // without depth test, and depth test is back on once the frame ends.
        game.tick(true, 1);
        List<BufferUploader.Draw> draws = game.frame();
        assertEquals(2, draws.size());
        assertDraws(draws, VertexFormat.Mode.TRIANGLE_FAN, 10, 0, 2);
        assertFalse(draws.get(0).depthTest());
        assertTrue(RenderSystem.depthTest);

        // At 30 ticks there are two leading draws, not checked here, then 5 draws per eye: four
        // 24-vertex quad draws and one 14-vertex fan.
        game.tick(true, 29);
        draws = game.frame();
        assertEquals(12, draws.size());
        for (int eye = 0; eye < 2; eye++) {
            assertDraws(draws, VertexFormat.Mode.QUADS, 24, 2 + 5 * eye, 6 + 5 * eye);
            assertDraws(draws, VertexFormat.Mode.TRIANGLE_FAN, 14, 6 + 5 * eye, 7 + 5 * eye);
            // Averages the last four vertices of the eye's first quad draw. They are expected 0.2
            // to each side at the camera's height and 120.5 along z.
            List<Vector3f> box = draws.get(2 + 5 * eye).buffer().vertices();
            Vector3f farCap = new Vector3f();
            box.subList(20, 24).forEach(farCap::add);
            assertVec(eye == 0 ? 0.2 : -0.2, 0, 120.5, new Vec3(farCap.x / 4, farCap.y / 4, farCap.z / 4));
        }
        // Only the first quad draw is made without depth test.
        assertFalse(draws.get(2).depthTest());
        assertTrue(draws.get(3).depthTest());
        assertTrue(RenderSystem.depthTest);

        // The friend, whose player was built in the client level, adds 10 draws. A random uuid
        // with no player adds none.
        BrilaFenMod.CLIENT_RENDER_LASERS.add(game.friend.m_20148_());
        BrilaFenMod.CLIENT_RENDER_LASERS.add(UUID.randomUUID());
        assertEquals(22, game.frame().size());

        // Without a local player the frame draws nothing. The player is put back because later
        // tests share Minecraft.
        game.mc.f_91074_ = null;
        assertEquals(0, game.frame().size());
        game.mc.f_91074_ = game.localPlayer;
    }
}
