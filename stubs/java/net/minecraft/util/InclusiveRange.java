// Stand-in for Minecraft's InclusiveRange.
package net.minecraft.util;

public record InclusiveRange<T extends Comparable<T>>(T minInclusive, T maxInclusive) {
}
