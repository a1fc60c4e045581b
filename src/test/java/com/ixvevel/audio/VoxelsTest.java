/*
 * Tests the Voxels grid walk, the occlusion sum and the first-hit distance, all starting from the
 * centre of cell (0, 0, 0).
 */
package com.ixvevel.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class VoxelsTest {
    private static final Vec3 FROM = new Vec3(0.5, 0.5, 0.5);

    private static List<BlockPos> cells(Vec3 to) {
        List<BlockPos> seen = new ArrayList<>();
        // The visitor records each cell. Negating seen.add gives false for a new cell, and the
        // walk is expected to keep going while the visitor returns false.
        Voxels.walk(FROM, to, Voxels.MAX_STEPS, (p, t) -> !seen.add(p.immutable()));
        return seen;
    }

    @Test
    void walkVisitsCrossedCellsNearestFirstWithoutStartAndEnd() {
        assertEquals(List.of(new BlockPos(1, 0, 0), new BlockPos(2, 0, 0)), cells(new Vec3(3.5, 0.5, 0.5)));
        // On the way to (-2.5, 1.2), the ray passes two cells west before rising into y = 1. The
        // start and end cells are not reported.
        assertEquals(List.of(new BlockPos(-1, 0, 0), new BlockPos(-2, 0, 0), new BlockPos(-2, 1, 0)),
                cells(new Vec3(-2.5, 1.2, 0.5)));
        // A target inside the start cell yields no cells at all.
        assertEquals(List.of(), cells(new Vec3(0.9, 0.2, 0.7)));
    }

    @Test
    void occlusionSumsAbsorptionAndStopsPast12() {
        // From x = 0.5 to 4.5 the walk crosses cells 1, 2 and 3, and each absorbs 1, giving 3.
        assertEquals(3F, Voxels.occlusion(FROM, new Vec3(4.5, 0.5, 0.5), p -> 1F));
        // At 5 per cell the sum runs 5, 10, 15 and stops once it passes 12, so a 40-block ray
        // still gives 15.
        assertEquals(15F, Voxels.occlusion(FROM, new Vec3(40.5, 0.5, 0.5), p -> 5F));
    }

    @Test
    void firstHitIsTheDistanceToTheBlockerOrMinusOne() {
        Vec3 east = new Vec3(1, 0, 0);
        // The blocker at cell x = 4 begins at x = 4, which is 3.5 blocks east of the start at 0.5.
        assertEquals(3.5, Voxels.firstHit(FROM, east, 32, p -> p.getX() == 4), 1e-9);
        assertEquals(-1, Voxels.firstHit(FROM, east, 32, p -> false));
    }
}
