package com.ixvevel.texture;

/** Deterministic 2-D coherent noise for texture detail: value, cellular (Worley) and ridged. */
public final class Noise {
    private Noise() {}

    /** Smooth value noise in [0,1] at (x, y), deterministic per seed. */
    public static float value(float x, float y, int seed) {
        // floor rather than a cast, so negative coordinates land in the right cell: x = -0.3 gives
        // cell -1 with fraction 0.7.
        int ix = (int) Math.floor(x);
        int iy = (int) Math.floor(y);
        float fx = x - ix;
        float fy = y - iy;
        // Smoothstep weights give zero slope at the lattice lines, so cells join without creases.
        float u = fx * fx * (3 - 2 * fx);
        float v = fy * fy * (3 - 2 * fy);
        // Blend the four corner hashes: each row along x by u, then the two rows along y by v.
        float top = lerp(u, hash(seed, ix, iy), hash(seed, ix + 1, iy));
        float bottom = lerp(u, hash(seed, ix, iy + 1), hash(seed, ix + 1, iy + 1));
        return lerp(v, top, bottom);
    }

    /**
     * Cellular noise with one jittered feature point per unit cell. Returns {F1, F2, r}: the
     * distances to the nearest and second-nearest points, and a random value in [0,1] that
     * belongs to the nearest point's cell.
     */
    public static float[] worley(float x, float y, int seed) {
        int ix = (int) Math.floor(x);
        int iy = (int) Math.floor(y);
        // MAX_VALUE start means the first candidate always becomes F1; a nearer point later pushes
        // the old F1 down into F2.
        float f1 = Float.MAX_VALUE;
        float f2 = Float.MAX_VALUE;
        float r = 0f;
        // The 3x3 block around the sample's cell nearly always holds the two nearest points; a rare
        // miss only makes a distance slightly too long, which is invisible in texture detail.
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int cx = ix + dx;
                int cy = iy + dy;
                // Different salts on the seed give independent x, y and r values per cell.
                float px = cx + hash(seed, cx, cy);
                float py = cy + hash(seed + 0x3C6EF372, cx, cy);
                float ddx = px - x;
                float ddy = py - y;
                float d = (float) Math.sqrt(ddx * ddx + ddy * ddy);
                if (d < f1) {
                    f2 = f1;
                    f1 = d;
                    // r always follows F1, so it is taken again each time a nearer point replaces
                    // F1.
                    r = hash(seed + 0x5BD1E995, cx, cy);
                } else if (d < f2) {
                    f2 = d;
                }
            }
        }
        return new float[]{f1, f2, r};
    }

    /** Ridged noise in [0,1]: near 1 on thin lines where the value noise crosses 0.5. */
    public static float ridged(float x, float y, int seed) {
        // Folds the value around 0.5: a value of 0.5 gives 1, while 0 or 1 give 0.
        float ridge = 1f - Math.abs(2f * value(x, y, seed) - 1f);
        // Squaring thins the ridges: only points within about 0.05 of the middle stay above 0.8.
        return ridge * ridge;
    }

    /** Stable hash in [0,1] from a seed and integer lattice coordinates. */
    private static float hash(int seed, int x, int y) {
        // Odd multipliers spread nearby cells and seeds apart before the xor-shift mixing.
        int h = seed * 668265261 ^ x * 374761393 ^ y * 1103515245;
        // The int multiplications wrap on overflow, and the xor-shift rounds mix the high bits
        // down into the low 24 used below.
        h ^= h >>> 15;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        // The low 24 bits are exact in a float, so the result spans 0 to 1 inclusive.
        return (h & 0xFFFFFF) / 16777215f;
    }

    private static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }
}
