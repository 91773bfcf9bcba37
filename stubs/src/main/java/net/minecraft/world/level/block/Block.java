// Stand-in of the host (Minecraft 1.20.1): a block, with its hardness and whether it is solid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    public Block(String name, float hardness, boolean solid) {
        defaultState = new BlockState(name, hardness, solid);
    }

    public BlockState m_49966_() { return defaultState; }
}
