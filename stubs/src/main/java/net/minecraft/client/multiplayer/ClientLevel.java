// Stand-in of the host (Minecraft 1.20.1): the level as the client sees it; it plays sounds through
// the sound manager and records the particles it shows.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    public record Particle(SimpleParticleType type, Vec3 position) {}

    public final List<Particle> particles = new ArrayList<>();

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // In this stub pitch, distance delay and the random are ignored, while Minecraft's client
        // level builds its sound with the pitch.
        Minecraft.m_91087_().m_91106_().m_120367_(new AbstractSoundInstance(sound, source, RandomSource.m_216327_()) {{
            f_119575_ = x;
            f_119576_ = y;
            f_119577_ = z;
            f_119573_ = volume;
        }});
    }

    @Override
    public void m_7106_(SimpleParticleType type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(type, new Vec3(x, y, z)));
    }
}
