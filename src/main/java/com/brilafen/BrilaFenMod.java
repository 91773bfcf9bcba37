/*
 * Runs a held-key laser for each player. On the client, onClientTick counts charge ticks while the
 * key is held, sends a start packet once charging ends, starts a looping sound and fills
 * CLIENT_LASER_DATA with beam points and particles; releasing the key sends a stop packet only if
 * charging had finished. On the server, onServerTick acts for each listed player whose UUID is in
 * SERVER_ACTIVE_LASERS, and a per-player counter in SERVER_TICK_COUNTERS paces the work. Each tick
 * two beams from getEyePositions break blocks up to where getLaserEndServer stops, run
 * igniteBlocks every third tick and hit living entities every LASER_DAMAGE_INTERVAL ticks.
 */
package com.brilafen;

import com.brilafen.client.LaserSoundLoop;
import com.brilafen.network.LaserPacket;
import com.brilafen.network.NetworkHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod(BrilaFenMod.MOD_ID)
public class BrilaFenMod {
    public static final String MOD_ID = "brilafen";
    /**
     * Beam length used by both sides; client beams always reach it, server beams may stop short at
     * a block.
     */
    public static final double LASER_RANGE = 120.0;
    public static final float LASER_DAMAGE = 10.0F;
    /**
     * Server ticks between damage passes: damage applies when the counter is a multiple of 7, so
     * on ticks 7, 14, 21 of a firing.
     */
    public static final int LASER_DAMAGE_INTERVAL = 7;

    // Sounds
    public static final SoundEvent LASER_CHARGE_SOUND = SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "laser_charge"));
    public static final SoundEvent LASER_BEAM_SOUND = SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "laser_beam"));

    // Key mapping
    public static KeyMapping laserKey;

    // Player-wide laser data - client
    public static final LaserData CLIENT_LASER_DATA = new LaserData();
    public static final Set<UUID> CLIENT_RENDER_LASERS = Collections.synchronizedSet(new HashSet<>());

    // Server side - active lasers
    public static final Set<UUID> SERVER_ACTIVE_LASERS = Collections.synchronizedSet(new HashSet<>());
    /**
     * The counter is removed whenever the player is not active, so each new firing restarts at
     * tick 1.
     */
    public static final Map<UUID, Integer> SERVER_TICK_COUNTERS = new ConcurrentHashMap<>();

    /**
     * Holds the loop started when charging completes, or null when none is owned; cleared on every
     * tick the key is up.
     */
    private static LaserSoundLoop currentLaserSound = null;

    private static final Random rand = new Random();

    public BrilaFenMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::clientSetup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        laserKey = new KeyMapping("key.brilafen.laser", 70, "category.brilafen");
        Minecraft mc = Minecraft.m_91087_();
        // The key array is replaced by a copy with laserKey appended, which is how the new mapping
        // joins the existing ones.
        mc.f_91066_.f_92059_ = addToArray(mc.f_91066_.f_92059_, laserKey);
    }

    @OnlyIn(Dist.CLIENT)
    private KeyMapping[] addToArray(KeyMapping[] arr, KeyMapping key) {
        KeyMapping[] n = new KeyMapping[arr.length + 1];
        System.arraycopy(arr, 0, n, 0, arr.length);
        n[arr.length] = key;
        return n;
    }

    public static Vec3[] getEyePositions(Player player) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 perp = new Vec3(0, 1, 0);
        // The reference axis switches from (0,1,0) to (1,0,0) when the look check against it
        // exceeds 0.99 in magnitude, so the side vector built from the two does not collapse when
        // looking almost straight up or down.
        if (Math.abs(look.m_82526_(perp)) > 0.99) perp = new Vec3(1, 0, 0);
        Vec3 right = look.m_82537_(perp).m_82541_();
        // Index 0 is offset 0.2 to one side and index 1 0.2 to the other, giving two parallel beam
        // origins 0.4 apart.
        return new Vec3[]{eye.m_82549_(right.m_82490_(-0.2)), eye.m_82549_(right.m_82490_(0.2))};
    }

    public static boolean isDestroyable(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Blocks where m_60795_ holds are never destroyable; the other methods treat this test as
        // an empty cell.
        if (state.m_60795_()) return false;
        float h = state.m_60800_(level, pos);
        // Only values of h from 0 to 0.3 inclusive qualify; any negative h is excluded.
        return h >= 0.0F && h <= 0.3F;
    }

    /**
     * Ignores level and blocks entirely: the end is always start plus lookDir scaled by range.
     */
    public static Vec3 getLaserEnd(Level level, Vec3 start, Vec3 lookDir, double range) {
        // Client side - set range
        return start.m_82549_(lookDir.m_82490_(range));
    }

    // Server-side laser raycast that respects block collisions
    public static Vec3 getLaserEndServer(Level level, Vec3 start, Vec3 lookDir, double range) {
        Vec3 dir = lookDir.m_82490_(range);
        Vec3 norm = dir.m_82541_();
        // Samples every 0.5 from d = 0 while d < range, so 240 samples for a range of 120.
        for (double d = 0; d < range; d += 0.5) {
            Vec3 step = start.m_82549_(norm.m_82490_(d));
            BlockPos pos = BlockPos.m_274446_(step);
            if (!level.m_8055_(pos).m_60795_() && !isDestroyable(level, pos)) {
                // Stops half a step before the first sample in a solid, non-destroyable cell,
                // clamped at 0: blocked at d = 10.5 gives an end at 10.0, blocked at d = 0 gives
                // start itself.
                return start.m_82549_(norm.m_82490_(Math.max(0, d - 0.5)));
            }
        }
        // Nothing blocked the samples, so the beam runs its full length.
        return start.m_82549_(dir);
    }

    // Server side - destroy blocks along the beam
    public static void destroyBlocksAlong(Level level, Vec3 start, Vec3 end) {
        Vec3 dir = end.m_82546_(start);
        double dist = dir.m_82553_();
        // Spans under 0.1 are skipped, such as when the beam is blocked at its first sample.
        if (dist < 0.1) return;

        Vec3 norm = dir.m_82541_();
        Set<BlockPos> broken = new HashSet<>();

        for (double d = 0; d < dist; d += 0.5) {
            BlockPos pos = BlockPos.m_274446_(start.m_82549_(norm.m_82490_(d)));
            // Several 0.5 samples fall in one cell; the set makes each position checked once, and
            // a position already seen is not retried even if it changed.
            if (broken.add(pos) && isDestroyable(level, pos)) {
                level.m_46961_(pos, true);
            }
        }
    }

    private static void igniteBlocks(Level level, Vec3 eyeStart, Vec3 eyeEnd) {
        Vec3 dir = eyeEnd.m_82546_(eyeStart);
        double dist = dir.m_82553_();
        if (dist < 0.1) return;
        Vec3 norm = dir.m_82541_();
        Set<BlockPos> ignited = new HashSet<>();
        // Runs to dist + 1, one block past the end, so the cell that stopped the beam is also
        // reached.
        for (double d = 0; d < dist + 1; d += 0.5) {
            Vec3 step = eyeStart.m_82549_(norm.m_82490_(d));
            BlockPos pos = BlockPos.m_274446_(step);
            if (ignited.add(pos)) {
                // Places the state in an empty cell only when the block below passes m_280296_;
                // for an occupied cell it tries the position above instead, sharing the same set
                // so no position is handled twice.
                if (level.m_46859_(pos) && level.m_8055_(pos.m_7495_()).m_280296_()) {
                    level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
                } else if (!level.m_8055_(pos).m_60795_()) {
                    BlockPos rel = pos.m_7494_();
                    if (ignited.add(rel) && level.m_46859_(rel)) {
                        level.m_7731_(rel, Blocks.f_50083_.m_49966_(), 3);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts once per tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer localPlayer = mc.f_91074_;
        // With no player or level nothing runs, and the laser state is kept until the next tick
        // that has both.
        if (localPlayer == null || mc.f_91073_ == null) return;

        boolean pressing = laserKey != null && laserKey.m_90857_();
        LaserData data = CLIENT_LASER_DATA;

        if (pressing) {
            // First held tick of a press resets counters and plays the charge sound once.
            if (!data.active) {
                data.active = true;
                data.charging = true;
                data.chargeTicks = 0;
                data.ticksActive = 0;
                mc.f_91073_.m_7785_(localPlayer.m_20185_(), localPlayer.m_20186_(), localPlayer.m_20189_(), LASER_CHARGE_SOUND, SoundSource.PLAYERS, 1.0F, 1.0F, false);
            }

            if (data.charging) {
                data.chargeTicks++;
                // With CHARGE_DURATION 30 the start packet goes out on the 30th held tick;
                // charging then turns false, so this runs once per press.
                if (data.chargeTicks >= LaserData.CHARGE_DURATION) {
                    data.charging = false;
                    // Send to server
                    NetworkHandler.sendToServer(LaserPacket.create(true));
                    // Start laser sound
                    if (currentLaserSound == null || currentLaserSound.m_7801_()) {
                        currentLaserSound = new LaserSoundLoop(localPlayer);
                        mc.m_91106_().m_120367_(currentLaserSound);
                    }
                }
            }

            // Ready turns true on the same tick charging ends, so ticksActive reaches 1 on that
            // tick.
            if (data.isLaserReady()) {
                // Client side updates for rendering and particles
                data.ticksActive++;
                Vec3 look = localPlayer.m_20154_().m_82541_();
                data.lookDirection = look;
                Vec3[] eyes = getEyePositions(localPlayer);
                data.leftStart = eyes[0];
                data.leftEnd = getLaserEnd(mc.f_91073_, eyes[0], look, LASER_RANGE);
                data.rightStart = eyes[1];
                data.rightEnd = getLaserEnd(mc.f_91073_, eyes[1], look, LASER_RANGE);
                data.start = localPlayer.m_146892_();
                // The particle end point follows the left beam only.
                data.end = data.leftEnd;

                // Every second ready tick, starting at ticksActive 2, three particle kinds spawn
                // at the beam end with random velocities.
                if (data.ticksActive % 2 == 0) {
                    Vec3 hit = data.end;
                    mc.f_91073_.m_7106_(ParticleTypes.f_123744_, hit.f_82479_, hit.f_82480_, hit.f_82481_, (rand.nextDouble() - .5) * .3, .3 + rand.nextDouble() * .3, (rand.nextDouble() - .5) * .3);
                    mc.f_91073_.m_7106_(ParticleTypes.f_123762_, hit.f_82479_, hit.f_82480_, hit.f_82481_, (rand.nextDouble() - .5) * .2, .2 + rand.nextDouble() * .2, (rand.nextDouble() - .5) * .2);
                    mc.f_91073_.m_7106_(ParticleTypes.f_123756_, hit.f_82479_, hit.f_82480_, hit.f_82481_, (rand.nextDouble() - .5) * .5, rand.nextDouble() * .5, (rand.nextDouble() - .5) * .5);
                }
                if (data.ticksActive % 3 == 0) {
                    // t cycles 0 to 0.95 every 20 ticks over the first 30% of the range (36
                    // blocks): ticksActive 12 gives t = 0.6 and a spark 21.6 blocks out.
                    double t = (data.ticksActive % 20) / 20.0;
                    Vec3 sparkPos = data.start.m_82549_(data.lookDirection.m_82490_(t * LASER_RANGE * .3));
                    mc.f_91073_.m_7106_(ParticleTypes.f_123745_, sparkPos.f_82479_, sparkPos.f_82480_, sparkPos.f_82481_, (rand.nextDouble() - .5) * .1, (rand.nextDouble() - .5) * .1, (rand.nextDouble() - .5) * .1);
                }
            }
        } else {
            // Stop firing
            if (data.active) {
                // The stop packet is sent only if the start packet was; releasing during charging
                // sends nothing.
                if (data.isLaserReady()) {
                    NetworkHandler.sendToServer(LaserPacket.create(false));
                }
                data.active = false;
                data.charging = false;
                data.chargeTicks = 0;
                data.ticksActive = 0;
            }
            // The loop is stopped on release even if charging never finished.
            if (currentLaserSound != null) {
                currentLaserSound.stopLoop();
                currentLaserSound = null;
            }
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID uuid = player.m_20148_();
            // Inactive players lose their counter, so the next firing counts from 1 again.
            if (!SERVER_ACTIVE_LASERS.contains(uuid)) {
                SERVER_TICK_COUNTERS.remove(uuid);
                continue;
            }
            int tick = SERVER_TICK_COUNTERS.getOrDefault(uuid, 0) + 1;
            SERVER_TICK_COUNTERS.put(uuid, tick);

            Vec3 look = player.m_20154_().m_82541_();
            Vec3[] eyes = getEyePositions(player);

            // Each beam is handled on its own, so an entity near both can be hit twice in one
            // damage tick.
            for (Vec3 eyeStart : eyes) {
                Vec3 eyeEnd = getLaserEndServer(player.m_9236_(), eyeStart, look, LASER_RANGE);
                destroyBlocksAlong(player.m_9236_(), eyeStart, eyeEnd);
                if (tick % 3 == 0) igniteBlocks(player.m_9236_(), eyeStart, eyeEnd);

                if (tick % LASER_DAMAGE_INTERVAL == 0) {
                    Vec3 dir = eyeEnd.m_82546_(eyeStart);
                    double dist = dir.m_82553_();
                    // Skips only the damage pass for this beam; blocks were already handled above.
                    if (dist < 0.1) continue;

                    // The box around the beam grown by 1.5 only narrows the search; the distance
                    // checks below decide hits.
                    AABB box = new AABB(eyeStart, eyeEnd).m_82400_(1.5);
                    for (Entity e : player.m_9236_().m_6443_(Entity.class, box, x -> x.m_6084_() && x != player && x instanceof LivingEntity)) {
                        LivingEntity le = (LivingEntity) e;
                        Vec3 center = le.m_20182_().m_82520_(0, le.m_20206_() / 2f, 0);
                        double proj = center.m_82546_(eyeStart).m_82526_(dir.m_82541_());
                        // proj is how far along the beam the entity's mid-height point lies;
                        // points behind the origin or past the end are skipped.
                        if (proj < 0 || proj > dist) continue;
                        Vec3 closest = eyeStart.m_82549_(dir.m_82541_().m_82490_(proj));
                        // A hit needs that point under 2.0 from the beam line; it gets a push of
                        // the look direction times 1.5 horizontally plus 0.3 up, then the calls
                        // below with 60 and LASER_DAMAGE of 10.
                        if (closest.m_82554_(center) < 2.0) {
                            Vec3 kb = look.m_82490_(1.5);
                            le.m_20256_(le.m_20184_().m_82520_(kb.f_82479_, 0.3, kb.f_82481_));
                            le.f_19864_ = true;
                            le.m_6598_(player);
                            le.m_7311_(60);
                            le.m_6469_(player.m_269291_().m_269075_(player), LASER_DAMAGE);
                        }
                    }
                }
            }
        }
    }

    // Public access to client laser state
    public static LaserData getClientLaserData() { return CLIENT_LASER_DATA; }
    /**
     * Both getters hand out the shared live objects, which callers may change.
     */
    public static Set<UUID> getClientRenderLasers() { return CLIENT_RENDER_LASERS; }
}
