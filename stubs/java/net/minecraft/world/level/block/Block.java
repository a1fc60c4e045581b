// Stand-in for Minecraft's Block: carries the facts a BlockState answers.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    public Block(boolean air, boolean occludes, boolean blocksMotion, boolean fluid, Set<TagKey<Block>> tags) {
        this.defaultState = new BlockState(air, occludes, blocksMotion, fluid, tags);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
