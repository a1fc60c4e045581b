// Stand-in for Minecraft's PowerableMob.
package net.minecraft.world.entity;

public interface PowerableMob {
    boolean isPowered();
}
