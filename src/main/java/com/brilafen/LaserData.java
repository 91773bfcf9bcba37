/*
 * Holds the client's laser state that onClientTick changes each tick: press and charging flags,
 * two tick counters, and beam points that start at the zero vector. isLaserReady tells rendering
 * and stop handling that the charge period has finished.
 */
package com.brilafen;

import net.minecraft.world.phys.Vec3;

public class LaserData {
    public Vec3 leftStart = Vec3.f_82478_;
    public Vec3 leftEnd = Vec3.f_82478_;
    public Vec3 rightStart = Vec3.f_82478_;
    public Vec3 rightEnd = Vec3.f_82478_;
    public Vec3 start = Vec3.f_82478_;
    public Vec3 end = Vec3.f_82478_;
    public Vec3 lookDirection = new Vec3(0, 0, -1);
    public boolean active = false;
    public boolean charging = false;
    public int chargeTicks = 0;
    public int ticksActive = 0;

    // How many ticks before we actually fire
    public static final int CHARGE_DURATION = 30; // 1.5 seconds at 20 TPS

    public boolean isLaserReady() {
        // True only while held, after charging ended and at least 30 charge ticks counted; a fresh
        // press resets all three.
        return active && !charging && chargeTicks >= CHARGE_DURATION;
    }
}
