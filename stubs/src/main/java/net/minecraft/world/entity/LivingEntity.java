// Stand-in of the host (Minecraft 1.20.1): a living entity, alive while its health is above 0.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float health;
    public Player lastHurtByPlayer;
    public DamageSource lastDamageSource;

    public LivingEntity(Level level, float health, float width, float height) {
        this(level, UUID.randomUUID(), health, width, height, height * 0.85F);
    }

    protected LivingEntity(Level level, UUID uuid, float health, float width, float height, float eyeHeight) {
        super(level, uuid, width, height, eyeHeight);
        this.health = health;
    }

    @Override
    public boolean m_6084_() { return health > 0; }

    public void m_6598_(Player player) { lastHurtByPlayer = player; }

    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        lastDamageSource = source;
        health -= amount;
        return true;
    }
}
