// Stand-in for Minecraft's Blocks: the few blocks the launcher and tests place.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(true, false, false, false, Set.of());
    public static final Block STONE = new Block(false, true, true, false, Set.of());
    public static final Block WHITE_WOOL = new Block(false, true, true, false, Set.of(BlockTags.WOOL));
    public static final Block OAK_LEAVES = new Block(false, false, true, false, Set.of(BlockTags.LEAVES));
    public static final Block WATER = new Block(false, false, false, true, Set.of());
    public static final Block OAK_FENCE = new Block(false, false, true, false, Set.of());
}
