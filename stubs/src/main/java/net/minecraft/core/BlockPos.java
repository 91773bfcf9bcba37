// Stand-in of the host (Minecraft 1.20.1): an integer block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    public static BlockPos m_274446_(Vec3 v) {
        return new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
    }

    public BlockPos m_7495_() { return new BlockPos(x, y - 1, z); }
    public BlockPos m_7494_() { return new BlockPos(x, y + 1, z); }
}
