// Stand-in of the host (Minecraft 1.20.1): a particle type that needs no options.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {
}
