// Stand-in of the host (Minecraft 1.20.1): the render state that draws are made with; only the depth
// test is kept, as nothing reads the rest.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    public static boolean depthTest = true;

    public static void disableDepthTest() { depthTest = false; }
    public static void enableDepthTest() { depthTest = true; }
    public static void enableBlend() { }
    /** Source alpha over one minus source alpha: the only blend function the stand-in has. */
    public static void defaultBlendFunc() { }
    public static void setShader(Supplier<ShaderInstance> supplier) { }
}
