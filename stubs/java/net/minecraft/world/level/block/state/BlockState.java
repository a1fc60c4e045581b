// Stand-in for Minecraft's BlockState: air, occlusion, motion-blocking, fluid and tag facts.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final boolean air;
    private final boolean occludes;
    private final boolean blocksMotion;
    private final FluidState fluid;
    private final Set<TagKey<Block>> tags;

    public BlockState(boolean air, boolean occludes, boolean blocksMotion, boolean fluid,
            Set<TagKey<Block>> tags) {
        this.air = air;
        this.occludes = occludes;
        this.blocksMotion = blocksMotion;
        this.fluid = new FluidState(!fluid);
        this.tags = tags;
    }

    public boolean isAir() {
        return air;
    }

    public boolean canOcclude() {
        return occludes;
    }

    public boolean blocksMotion() {
        return blocksMotion;
    }

    public FluidState getFluidState() {
        return fluid;
    }

    public boolean is(TagKey<Block> tag) {
        return tags.contains(tag);
    }
}
