/*
 * Draws laser effects into the world after translucent blocks, on the client only, once per
 * render-stage event. onRenderLevelStage reads the local LaserData and, while charging or ready,
 * draws a pulsing glow at each eye position; only when ready does it also draw beams. It then
 * draws beams for every other player listed by BrilaFenMod.getClientRenderLasers who can be found
 * in the client level. Geometry is built camera-relative through Tesselator's shared buffer, one
 * batch per layer. The shared startTime drives the pulse animations.
 */
package com.brilafen.client;

import com.brilafen.LaserData;
import com.brilafen.BrilaFenMod;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = BrilaFenMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LaserBeamRenderer {
    /**
     * Set once when the class loads; the glow and beam pulses measure elapsed milliseconds from
     * here, so their phase carries on across frames and players.
     */
    private static long startTime = System.currentTimeMillis();

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for several stages per frame, so without this filter everything would be
        // drawn more than once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.m_91087_();
        // Both client fields are dereferenced below (the local player, and the level used for the
        // remote-player lookup), so nothing is drawn until both exist.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        Vec3 cam    = event.getCamera().m_90583_();
        PoseStack ps = event.getPoseStack();

        // ── Eye glow for local player ─────────────────────────────────────────
        // Schon beim Aufladen glühen die Augen, bevor der Beam erstellt wird.
        LocalPlayer localPlayer = mc.f_91074_;
        LaserData data = BrilaFenMod.getClientLaserData();
        // The eyes glow while charging as well as when ready, but beams below need the ready
        // state.
        if (data.isLaserReady() || data.charging) {
            renderEyeGlow(ps, cam, localPlayer, data);
        }

        // ── Local beams ───────────────────────────────────────────────────────
        if (data.isLaserReady()) {
            renderBeams(ps, cam, localPlayer);
        }

        // ── Remote player beams ───────────────────────────────────────────────
        for (UUID uuid : BrilaFenMod.getClientRenderLasers()) {
            // Skipping the local UUID keeps the local beam from being drawn twice when the local
            // player is also in the remote list.
            if (uuid.equals(localPlayer.m_20148_())) continue;
            Player other = mc.f_91073_.m_46003_(uuid);
            // A player not found in the client level is skipped rather than drawn.
            if (other != null) renderBeams(ps, cam, other);
        }
    }

    // ── Eye glow ──────────────────────────────────────────────────────────────

    private static void renderEyeGlow(PoseStack ps, Vec3 cam, Player target, LaserData data) {
        double time  = (System.currentTimeMillis() - startTime) * 0.002;
        // pulse runs 0..1. The phase advances 0.008 rad per millisecond, so one cycle takes about
        // 785 ms. When charging, glowA runs 0..30 (pulse 0.5 gives 15). When not charging it runs
        // 20..40, so the glow never fully fades.
        float  pulse = (float)((Math.sin(time * 4.0) + 1.0) * 0.5);
        // Charging: pulse intensiver darzustellen
        int glowA = data.charging ? (int)(30 * pulse) : (int)(20 + 20 * pulse);

        Vec3 look = target.m_20154_().m_82541_();
        Vec3[] eyes = BrilaFenMod.getEyePositions(target);

        // With depth testing off, the glow shows through blocks and the player's own head; it is
        // switched back on after the loop.
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        for (Vec3 eye : eyes) {
            Vec3 pos = eye.m_82546_(cam);
            Matrix4f m = ps.m_85850_().m_252922_();
            var bb = Tesselator.m_85913_().m_85915_();
            bb.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
            bb.m_252986_(m, (float)pos.f_82479_, (float)pos.f_82480_, (float)pos.f_82481_).m_6122_(255, 30, 0, glowA).m_5752_();
            // i runs 0..8 inclusive, which gives 9 rim points; the first and last both sit at
            // angle 0, closing the fan. The centre vertex carries glowA and the rim carries alpha
            // 0, so the glow fades outward over a radius of 0.15.
            for (int i = 0; i <= 8; i++) {
                double a = (i / 8.0) * Math.PI * 2;
                // The disc lies in the plane spanned by a horizontal axis at right angles to the
                // look vector and world up, so it faces roughly along the look direction.
                Vec3 p = pos.m_82549_(look.m_82537_(new Vec3(0,1,0)).m_82541_().m_82490_(Math.cos(a) * 0.15)
                                 .m_82549_(new Vec3(0,1,0).m_82490_(Math.sin(a) * 0.15)));
                bb.m_252986_(m, (float)p.f_82479_, (float)p.f_82480_, (float)p.f_82481_).m_6122_(255, 60, 0, 0).m_5752_();
            }
            // Each eye gets its own begin/upload pair because a triangle fan cannot hold two
            // separate discs.
            BufferUploader.m_231202_(bb.m_231175_());
        }
        RenderSystem.enableDepthTest();
    }

    // ── Beam ──────────────────────────────────────────────────────────────────

    private static void renderBeams(PoseStack ps, Vec3 cam, Player target) {
        Vec3 look = target.m_20154_().m_82541_();
        Vec3[] eyes = BrilaFenMod.getEyePositions(target);
        // Zeitbasierte Animation für die pulsierende Leuchtkraft des Lasers.
        double time = (System.currentTimeMillis() - startTime) * 0.003;
        float  pulse = (float)((Math.sin(time * 3.0) + 1.0) * 0.5);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        for (Vec3 eye : eyes) {
            // The beam starts half a unit in front of each eye, along the look direction, rather
            // than inside the head. getLaserEnd finds where it stops, up to LASER_RANGE.
            Vec3 start = eye.m_82549_(look.m_82490_(0.5));
            Vec3 end   = BrilaFenMod.getLaserEnd(target.m_9236_(), start, look, BrilaFenMod.LASER_RANGE);

            Vec3 from = start.m_82546_(cam);
            Vec3 to   = end.m_82546_(cam);
            Vec3 dir  = to.m_82546_(from);
            double len = dir.m_82553_();
            // Beams shorter than 0.1 are dropped, so normalising dir never works on a near-zero
            // vector.
            if (len < 0.1) continue;

            dir = dir.m_82541_();
            Vec3 perp = new Vec3(0, 1, 0);
            // When the beam is almost vertical (|dot| > 0.99), crossing it with world up would
            // give a near-zero vector, so world X is used instead. right and up then form a frame
            // at right angles to the beam for putBeam and the rings.
            if (Math.abs(dir.m_82526_(perp)) > 0.99) perp = new Vec3(1, 0, 0);
            Vec3 right = dir.m_82537_(perp).m_82541_();
            Vec3 up    = dir.m_82537_(right).m_82541_();

            Matrix4f m = ps.m_85850_().m_252922_();
            var bb = Tesselator.m_85913_().m_85915_();
            RenderSystem.disableDepthTest();

            // ── Glühlicht (außen, groß, transparent) ─────────────────────────
            int glowA = (int)(12 + 12 * pulse);
            // The widest, faintest layer (half-width 0.30, alpha 12..24 from pulse) is drawn with
            // depth testing off, so its haze shows through terrain.
            bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            putBeam(bb, m, from, to, right, up, 0.30, 255, 40, 0, glowA);
            BufferUploader.m_231202_(bb.m_231175_());

            // The three inner layers are depth-tested. They go from wide and dim to narrow and
            // opaque (0.15, 0.06, 0.02), so each brighter core is drawn over the one before it.
            RenderSystem.enableDepthTest();

            // ── Außenschimmer (dunkelrot) ─────────────────────────────────────
            bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            putBeam(bb, m, from, to, right, up, 0.15, 255,  0,  0, 180);
            BufferUploader.m_231202_(bb.m_231175_());

            // ── Mittelkern (orange) ───────────────────────────────────────────
            bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            putBeam(bb, m, from, to, right, up, 0.06, 255, 100, 20, 240);
            BufferUploader.m_231202_(bb.m_231175_());

            // ── Kern (hellgelb/weiß) ──────────────────────────────────────────
            bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            putBeam(bb, m, from, to, right, up, 0.02, 255, 240, 200, 255);
            BufferUploader.m_231202_(bb.m_231175_());

            // The impact ring is drawn without depth testing so it stays visible at the hit point
            // even when the point is partly inside a surface.
            RenderSystem.disableDepthTest();

            // ── Einschlag-Ringe ───────────────────────────────────────────────
            // Sich ausdehnende Ringe am Einschlagspunkt.
            double ringPhase = (System.currentTimeMillis() % 300) / 300.0;
            // The ring cycles every 300 ms of wall-clock time, not from startTime. At 150 ms the
            // phase is 0.5, giving r = 0.35 and ringA = 20. Across the cycle r grows from 0.2
            // toward 0.5 while alpha falls from 40 to 0.
            double r = 0.2 + ringPhase * 0.3;
            int ringA = (int)(40 * (1.0 - ringPhase));

            bb.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
            bb.m_252986_(m,(float)to.f_82479_,(float)to.f_82480_,(float)to.f_82481_).m_6122_(255, 80, 0, ringA).m_5752_();
            // 13 rim vertices at alpha 0 around the opaque centre; i = 0 and i = 12 coincide,
            // closing the fan in the right/up plane.
            for (int i = 0; i <= 12; i++) {
                double a = (i / 12.0) * Math.PI * 2;
                Vec3 p = to.m_82549_(right.m_82490_(Math.cos(a)*r).m_82549_(up.m_82490_(Math.sin(a)*r)));
                bb.m_252986_(m,(float)p.f_82479_,(float)p.f_82480_,(float)p.f_82481_).m_6122_(255, 20, 0, 0).m_5752_();
            }
            BufferUploader.m_231202_(bb.m_231175_());
        }
        // Leaves depth testing enabled for later rendering, including when the loop ran zero times
        // or every eye was skipped.
        RenderSystem.enableDepthTest();
    }

    /**
     * Emits a square box of half-width w from `from` to `to` as 6 quads (24 vertices): four long
     * sides plus an end cap at each end. The caller must already have begun the buffer in QUADS
     * mode with a position-colour format.
     */
    private static void putBeam(BufferBuilder bb, Matrix4f m,
                                Vec3 from, Vec3 to,
                                Vec3 right, Vec3 up,
                                double w, int r, int g, int b, int a) {
        Vec3 r0 = right.m_82490_(w);
        Vec3 u0 = up.m_82490_(w);

        // a1..a4 are the four corners around `from` and b1..b4 the matching corners around `to`,
        // each offset by ±right·w and ±up·w.
        Vec3 a1 = from.m_82549_(r0).m_82549_(u0), a2 = from.m_82549_(r0).m_82546_(u0);
        Vec3 a3 = from.m_82546_(r0).m_82546_(u0), a4 = from.m_82546_(r0).m_82549_(u0);
        Vec3 b1 = to.m_82549_(r0).m_82549_(u0),   b2 = to.m_82549_(r0).m_82546_(u0);
        Vec3 b3 = to.m_82546_(r0).m_82546_(u0), b4 = to.m_82546_(r0).m_82549_(u0);

        // Each side joins two neighbouring a-corners to the same two b-corners.
        bb.m_252986_(m,(float)a4.f_82479_,(float)a4.f_82480_,(float)a4.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)a1.f_82479_,(float)a1.f_82480_,(float)a1.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b1.f_82479_,(float)b1.f_82480_,(float)b1.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b4.f_82479_,(float)b4.f_82480_,(float)b4.f_82481_).m_6122_(r,g,b,a).m_5752_();

        bb.m_252986_(m,(float)a2.f_82479_,(float)a2.f_82480_,(float)a2.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)a3.f_82479_,(float)a3.f_82480_,(float)a3.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b3.f_82479_,(float)b3.f_82480_,(float)b3.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b2.f_82479_,(float)b2.f_82480_,(float)b2.f_82481_).m_6122_(r,g,b,a).m_5752_();

        bb.m_252986_(m,(float)a3.f_82479_,(float)a3.f_82480_,(float)a3.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)a4.f_82479_,(float)a4.f_82480_,(float)a4.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b4.f_82479_,(float)b4.f_82480_,(float)b4.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b3.f_82479_,(float)b3.f_82480_,(float)b3.f_82481_).m_6122_(r,g,b,a).m_5752_();

        bb.m_252986_(m,(float)a1.f_82479_,(float)a1.f_82480_,(float)a1.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)a2.f_82479_,(float)a2.f_82480_,(float)a2.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b2.f_82479_,(float)b2.f_82480_,(float)b2.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b1.f_82479_,(float)b1.f_82480_,(float)b1.f_82481_).m_6122_(r,g,b,a).m_5752_();

        // The last two quads cap the start and end faces, so the box is closed when seen along the
        // beam.
        bb.m_252986_(m,(float)a1.f_82479_,(float)a1.f_82480_,(float)a1.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)a4.f_82479_,(float)a4.f_82480_,(float)a4.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)a3.f_82479_,(float)a3.f_82480_,(float)a3.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)a2.f_82479_,(float)a2.f_82480_,(float)a2.f_82481_).m_6122_(r,g,b,a).m_5752_();

        bb.m_252986_(m,(float)b1.f_82479_,(float)b1.f_82480_,(float)b1.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b2.f_82479_,(float)b2.f_82480_,(float)b2.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b3.f_82479_,(float)b3.f_82480_,(float)b3.f_82481_).m_6122_(r,g,b,a).m_5752_();
        bb.m_252986_(m,(float)b4.f_82479_,(float)b4.f_82480_,(float)b4.f_82481_).m_6122_(r,g,b,a).m_5752_();
    }
}
