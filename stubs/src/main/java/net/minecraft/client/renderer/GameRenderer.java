// Stand-in of the host (Minecraft 1.20.1): hands out the game's shaders.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance positionColorShader = new ShaderInstance("position_color");

    public static ShaderInstance m_172811_() { return positionColorShader; }
}
