/*
 * A looping client sound that follows a player. It starts at the player's coordinates and, on each
 * tick, copies the player's current coordinates again. It reports itself stopped once stopLoop is
 * called, the player is null, or the m_6084_ check fails. Attenuation is NONE.
 */
package com.brilafen.client;

import com.brilafen.BrilaFenMod;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

/**
 * Kontinuierlicher Beam-Loop für den Client, folgt der Position des Spielers.
 */
public class LaserSoundLoop extends AbstractTickableSoundInstance {

    private final Player player;
    /**
     * Once true it is never reset, so a stopped loop cannot restart; a new instance is needed.
     */
    private boolean stopped   = false;

    public LaserSoundLoop(Player player) {
        super(BrilaFenMod.LASER_BEAM_SOUND, SoundSource.PLAYERS, RandomSource.m_216327_());
        this.player     = player;
        this.f_119575_          = player.m_20185_();
        this.f_119576_          = player.m_20186_();
        this.f_119577_          = player.m_20189_();
        this.f_119578_    = true;
        this.f_119579_       = 0;
        this.f_119580_ = SoundInstance.Attenuation.NONE;
        this.f_119573_      = 1.2f;
    }

    @Override
    public void m_7788_() {
        // Position is updated only while the loop is running; a failed check sets stopped instead.
        if (player == null || !player.m_6084_() || stopped) {
            stopped = true;
            return;
        }
        f_119575_ = player.m_20185_();
        f_119576_ = player.m_20186_();
        f_119577_ = player.m_20189_();
    }

    /**
     * The stopped flag set by the tick or by stopLoop is what this reports.
     */
    @Override
    public boolean m_7801_() { return stopped; }


    /**
     * Takes effect through the check above; it does not itself remove the sound.
     */
    public void stopLoop() { stopped = true; }
}
