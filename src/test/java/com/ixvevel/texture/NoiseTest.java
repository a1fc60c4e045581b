/*
 * Samples 2000 points across negative and positive coordinates and checks several properties at
 * each one. Value and ridged noise must stay within 0 to 1. Worley must return a first distance no
 * larger than the second and a third value within 0 to 1. Every result must repeat exactly for the
 * same seed, and changing the seed must change value noise at one point.
 */
package com.ixvevel.texture;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NoiseTest {

    @Test
    void staysInRangeAndRepeatsForASeed() {
        for (int i = 0; i < 2000; i++) {
            float x = i * 0.37f - 300f, y = i * 0.91f - 500f;
            float v = Noise.value(x, y, 7);
            float r = Noise.ridged(x, y, 7);
            float[] w = Noise.worley(x, y, 7);
            assertTrue(v >= 0 && v <= 1 && r >= 0 && r <= 1, "value/ridged at " + i);
            assertTrue(w[0] >= 0 && w[0] <= w[1] && w[2] >= 0 && w[2] <= 1, "worley at " + i);
            assertEquals(v, Noise.value(x, y, 7));
            assertEquals(r, Noise.ridged(x, y, 7));
            assertArrayEquals(w, Noise.worley(x, y, 7));
        }
        assertNotEquals(Noise.value(0.5f, 0.5f, 1), Noise.value(0.5f, 0.5f, 2));
    }
}
