// Stand-in of the host (Minecraft 1.20.1): owns the buffer builder that draws are built in.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator instance = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { return instance; }

    public BufferBuilder m_85915_() { return builder; }
}
