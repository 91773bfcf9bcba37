// Stand-in of the host (Minecraft 1.20.1): the state of a block in a level.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record BlockState(String name, float hardness, boolean solid) {
    public boolean m_60795_() { return name.equals("air"); }
    public float m_60800_(Level level, BlockPos pos) { return hardness; }
    public boolean m_280296_() { return solid; }
}
