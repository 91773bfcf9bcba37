// Stand-in of the host (Minecraft 1.20.1): an entity of a level, with position, look and motion.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;
    private final float width, height, eyeHeight;
    private Vec3 position = Vec3.f_82478_, look = new Vec3(0, 0, 1), motion = Vec3.f_82478_;
    public boolean f_19864_;
    public int fireTicks;

    /** Joins the level as it is made. */
    protected Entity(Level level, UUID uuid, float width, float height, float eyeHeight) {
        this.level = level;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        level.entities.add(this);
    }

    public abstract boolean m_6084_();

    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public float m_20206_() { return height; }
    public Vec3 m_146892_() { return position.m_82520_(0, eyeHeight, 0); }
    public Vec3 m_20154_() { return look; }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public void m_7311_(int ticks) { fireTicks = ticks; }
    public DamageSources m_269291_() { return level.damageSources; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setLook(Vec3 look) { this.look = look; }

    public AABB getBoundingBox() {
        return new AABB(position.m_82520_(-width / 2, 0, -width / 2), position.m_82520_(width / 2, height, width / 2));
    }
}
