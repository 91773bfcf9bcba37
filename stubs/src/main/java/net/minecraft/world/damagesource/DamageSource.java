// Stand-in of the host (Minecraft 1.20.1): the kind of a hurt and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String kind, Entity attacker) {
}
