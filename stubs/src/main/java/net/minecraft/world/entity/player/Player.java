// Stand-in of the host (Minecraft 1.20.1): a player, 0.6 wide, 1.8 tall, eyes at 1.62.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public Player(Level level, UUID uuid) {
        super(level, uuid, 20, 0.6F, 1.8F, 1.62F);
    }
}
