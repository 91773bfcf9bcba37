// Stand-in of the host (Minecraft 1.20.1): the transform that vertices are drawn through.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    public record Pose(Matrix4f m_252922_) {}

    private final Pose pose = new Pose(new Matrix4f());

    public Pose m_85850_() { return pose; }
}
