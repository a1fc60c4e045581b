// Stand-in for Minecraft's ItemInHandRenderer: the stand-in world holds no items, so it draws nothing.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
