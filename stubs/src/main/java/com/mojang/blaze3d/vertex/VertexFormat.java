// Stand-in of the host (Minecraft 1.20.1): the layout of a vertex and the modes of drawing.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode { QUADS, TRIANGLE_FAN }
}
