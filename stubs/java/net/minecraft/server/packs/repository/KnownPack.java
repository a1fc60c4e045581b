// Stand-in for Minecraft's KnownPack.
package net.minecraft.server.packs.repository;

public record KnownPack(String namespace, String id, String version) {
}
