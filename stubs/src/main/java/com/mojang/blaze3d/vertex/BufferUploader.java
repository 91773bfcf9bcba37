// Stand-in of the host (Minecraft 1.20.1): records each draw, with the depth test of its moment,
// for the host to read.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;

public class BufferUploader {
    public record Draw(BufferBuilder.RenderedBuffer buffer, boolean depthTest) {}

    public static final List<Draw> draws = new ArrayList<>();

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        draws.add(new Draw(buffer, RenderSystem.depthTest));
    }
}
