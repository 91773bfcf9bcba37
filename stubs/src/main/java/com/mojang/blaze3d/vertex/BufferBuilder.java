// Stand-in of the host (Minecraft 1.20.1): collects the vertices (through the pose matrix) of one
// begin; colours are not kept, as nothing reads them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder {
    public record RenderedBuffer(VertexFormat.Mode mode, List<Vector3f> vertices) {}

    private VertexFormat.Mode mode;
    private List<Vector3f> vertices;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        vertices = new ArrayList<>();
    }

    public BufferBuilder m_252986_(Matrix4f pose, float x, float y, float z) {
        vertices.add(pose.transformPosition(new Vector3f(x, y, z)));
        return this;
    }

    public BufferBuilder m_6122_(int r, int g, int b, int a) { return this; }

    /** Vertices are kept as they are given, so ending one adds nothing. */
    public void m_5752_() { }

    public RenderedBuffer m_231175_() { return new RenderedBuffer(mode, vertices); }
}
