// Stand-in for Minecraft's BlockTags: the block tags the mod tests.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> WOOL = new TagKey<>(ResourceLocation.withDefaultNamespace("wool"));
    public static final TagKey<Block> WOOL_CARPETS = new TagKey<>(ResourceLocation.withDefaultNamespace("wool_carpets"));
    public static final TagKey<Block> LEAVES = new TagKey<>(ResourceLocation.withDefaultNamespace("leaves"));
}
