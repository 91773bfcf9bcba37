// Stand-in of the host (Minecraft 1.20.1): the camera that a frame is drawn from.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    Vec3 position = Vec3.f_82478_;

    public Vec3 m_90583_() { return position; }
}
