// Stand-in of the host (Minecraft 1.20.1): the client options, holding the game's key mappings.
package net.minecraft.client;

public class Options {
    public KeyMapping[] f_92059_ = {
            new KeyMapping("key.forward", 87, "key.categories.movement"),
            new KeyMapping("key.back", 83, "key.categories.movement"),
            new KeyMapping("key.jump", 32, "key.categories.movement"),
            new KeyMapping("key.inventory", 69, "key.categories.inventory")
    };
}
