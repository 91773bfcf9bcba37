// Stand-in of the host (Minecraft 1.20.1): a namespaced id such as brilafen:main.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() { return namespace + ":" + path; }
}
