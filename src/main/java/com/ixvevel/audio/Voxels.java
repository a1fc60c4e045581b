package com.ixvevel.audio;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * DDA line-of-sight over the block grid.
 */
public final class Voxels {

    private Voxels() {}

    /**
     * Caps the number of cells crossed; longer segments are cut off and their far end is ignored.
     */
    static final int MAX_STEPS = 96;

    /**
     * Summed absorption along the segment player→source; the walk stops once the sum exceeds 12.
     */
    public static float occlusion(Vec3 player, Vec3 source, Absorption absorption) {
        final float[] sum = { 0 };
        walk(player, source, MAX_STEPS, (p, t) -> {
            sum[0] += absorption.of(p);
            // Stops early once the sum passes 12, since a path that thick is already heavily
            // muffled.
            return sum[0] > 12F;
        });
        return sum[0];
    }

    /**
     * First blocker along a ray: distance to the entry point, or -1 if the ray escapes.
     * Drives the environment detector.
     */
    public static double firstHit(Vec3 from, Vec3 dir, double maxDist, Predicate<BlockPos> blocker) {
        Vec3 end = from.add(dir.scale(maxDist));
        final double[] result = { -1 };
        walk(from, end, MAX_STEPS, (p, t) -> {
            // t is a fraction of the segment, so multiplying by maxDist turns it into blocks; for
            // example t 0.25 over 32 gives 8.
            if (blocker.test(p)) { result[0] = t * maxDist; return true; }
            return false;
        });
        return result[0];
    }

    public interface Absorption {
        float of(BlockPos pos);
    }

    interface Visitor {
        /** @return true to stop the walk */
        boolean visit(BlockPos pos, double t);
    }

    /** Amanatides-Woo: enumerate the blocks a segment crosses, nearest first. */
    static void walk(Vec3 from, Vec3 to, int maxSteps, Visitor visitor) {
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = floor(from.x), y = floor(from.y), z = floor(from.z);
        int ex = floor(to.x), ey = floor(to.y), ez = floor(to.z);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        // A zero component gets an infinite step, so that axis is never chosen for stepping.
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        // t at which the ray first crosses a cell boundary on each axis, as a fraction of the
        // segment.
        double tmx = dx == 0 ? Double.MAX_VALUE : ((dx > 0 ? x + 1 - from.x : from.x - x) * tdx);
        double tmy = dy == 0 ? Double.MAX_VALUE : ((dy > 0 ? y + 1 - from.y : from.y - y) * tdy);
        double tmz = dz == 0 ? Double.MAX_VALUE : ((dz > 0 ? z + 1 - from.z : from.z - z) * tdz);
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int i = 0; i < maxSteps; i++) {
            double t;
            if (tmx < tmy && tmx < tmz) { t = tmx; x += sx; tmx += tdx; }
            else if (tmy < tmz) { t = tmy; y += sy; tmy += tdy; }
            else { t = tmz; z += sz; tmz += tdz; }
            // The starting cell is never visited, and neither is the cell holding the end point
            // nor anything past t = 1.
            if (t > 1 || (x == ex && y == ey && z == ez)) return; // the source block itself isn't a blocker
            if (visitor.visit(mp.set(x, y, z), t)) return;
        }
    }

    private static int floor(double v) {
        // Casting truncates toward zero, so negatives get corrected; for example -0.5 casts to 0
        // and becomes -1.
        int i = (int) v;
        return v < i ? i - 1 : i;
    }

    /** Roughly even directions on the unit sphere (Fibonacci lattice) for the probes. */
    public static Vec3[] sphere(int n) {
        Vec3[] out = new Vec3[n];
        double golden = Math.PI * (3 - Math.sqrt(5));
        for (int i = 0; i < n; i++) {
            // Even spacing in y from near 1 down to near -1, offset by half a step to avoid the
            // poles; r keeps each point on the unit sphere.
            double y = 1 - (i + 0.5) * 2 / n;
            double r = Math.sqrt(1 - y * y);
            double t = golden * i;
            out[i] = new Vec3(Math.cos(t) * r, y, Math.sin(t) * r);
        }
        return out;
    }
}
