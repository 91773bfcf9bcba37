// Stand-in of the host (Minecraft 1.20.1): the game's blocks that the mod and the level need.
package net.minecraft.world.level.block;

public class Blocks {
    /** Air. */
    public static final Block f_50016_ = new Block("air", 0, false);
    public static final Block f_50083_ = new Block("fire", 0, false);
}
