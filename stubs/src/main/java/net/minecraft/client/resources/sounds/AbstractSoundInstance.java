// Stand-in of the host (Minecraft 1.20.1): a sound of an event at a position.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    public double f_119575_, f_119576_, f_119577_;
    public boolean f_119578_;
    public int f_119579_;
    public SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    public float f_119573_ = 1.0F;

    /**
     * Source and random are ignored here, while Minecraft's sound instance keeps both.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        location = sound.location();
    }

    @Override
    public ResourceLocation getLocation() { return location; }
}
