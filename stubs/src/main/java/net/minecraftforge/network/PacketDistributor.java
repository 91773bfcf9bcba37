// Stand-in of the host (Forge 47): who a message from the server goes to.
package net.minecraftforge.network;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    public record PacketTarget(PacketDistributor<?> distributor) {}

    public PacketTarget noArg() { return new PacketTarget(this); }
}
