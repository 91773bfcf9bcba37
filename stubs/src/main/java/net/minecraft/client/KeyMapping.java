// Stand-in of the host (Minecraft 1.20.1): a key mapping, held down or not as the keyboard sets it.
package net.minecraft.client;

public class KeyMapping {
    public final String name, category;
    public final int key;
    private boolean down;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean m_90857_() { return down; }

    public void setDown(boolean down) { this.down = down; }

    @Override
    public String toString() { return name + " (" + key + ", " + category + ")"; }
}
