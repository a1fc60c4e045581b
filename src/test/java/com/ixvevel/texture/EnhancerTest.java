/*
 * Tests Enhancer's pixel-art upscaling on tiny ARGB arrays and SurfaceKind's path rules. The
 * scale2x, features and enhance checks each build a 3x3, 5x5 or 2x2 source, then read single
 * output pixels by row-major index. For scale2x the output is 6 wide; for enhance with factor 3 it
 * is 10 wide. The last test checks how texture paths map to surface kinds, creature status and
 * emission.
 */
package com.ixvevel.texture;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class EnhancerTest {
    private static final int B = 0xFF000000, W = 0xFFFFFFFF, G = 0xFF646464;

    @Test
    void scale2xFollowsHardDiagonalsButNotAcrossTransparency() {
        // Rows B B W / B W W / W W W. The centre's top and left neighbours are both black while
        // right and below are white, so its top-left output quarter follows the diagonal to black
        // and the other quarters stay white.
        int[] o = Enhancer.scale2x(new int[]{B, B, W, B, W, W, W, W, W}, 3, 3);
        assertEquals(B, o[2 * 6 + 2]);
        assertEquals(W, o[2 * 6 + 3]);
        assertEquals(W, o[3 * 6 + 2]);
        assertEquals(B, o[0]);
        // The same layout with the black pixels fully transparent: the centre must stay white, and
        // the quarter taken from the transparent left pixel must stay transparent.
        int[] t = Enhancer.scale2x(new int[]{0, 0, W, 0, W, W, W, W, W}, 3, 3);
        assertEquals(W, t[2 * 6 + 2]);
        assertEquals(0, t[2 * 6 + 1] >>> 24);
    }

    @Test
    void featuresMarkIsolatedHighContrastDetailWithItsOpaqueRing() {
        // Grey field with a reddish centre at (2,2) and a transparent pixel at (1,1), which lies
        // in the centre's ring.
        int[] s = new int[25];
        Arrays.fill(s, G);
        s[12] = 0xFFFA6464;
        s[6] = 0;
        boolean[] f = Enhancer.features(s, 5, 5);
        // The centre and its opaque neighbours are marked. The transparent 6 is not, and 0, 2 and
        // 24 lie outside the ring.
        assertTrue(f[12] && f[7] && f[8] && f[16] && f[18]);
        assertFalse(f[6] || f[0] || f[2] || f[24]);
        // One step less red drops below the contrast threshold, so no pixel is marked at all.
        s[12] = 0xFFF96464;
        assertArrayEquals(new boolean[25], Enhancer.features(s, 5, 5));
    }

    @Test
    void enhanceRestoresCrispDetailAndLeavesTransparencyFlat() {
        int[] s = new int[25];
        Arrays.fill(s, G);
        s[12] = 0xFFFA6464;
        s[7] = 0xFF826464;
        s[20] = 0;
        Enhancer.Result r = Enhancer.enhance(s, 5, 5, 3, SurfaceKind.FUR, false, 7);
        assertEquals(10, r.width());
        assertEquals(10, r.height());
        // In a 10-wide output these are (4,2), (5,2), (4,3) and (5,3), all taken from source pixel
        // 7. Its red to green ratio is 0x82/0x64 = 130/100, so the test expects the ratio to stay
        // 1.3.
        for (int i : new int[]{24, 25, 34, 35}) {
            int c = r.albedo()[i];
            assertEquals(1.3, (c >> 16 & 255) / (double) (c >> 8 & 255), 0.03);
        }
        // (0,8), (1,8), (0,9) and (1,9) come from the transparent source pixel 20. The test
        // expects zero alpha, a flat normal and no specular there.
        for (int i : new int[]{80, 81, 90, 91}) {
            assertEquals(0, r.albedo()[i] >>> 24);
            assertEquals(0xFF8080FF, r.normal()[i]);
            assertEquals(0, r.specular()[i]);
        }
        assertEquals(5, Enhancer.enhance(s, 5, 5, 1, SurfaceKind.FUR, false, 7).width());
    }

    @Test
    void specularChannelsFollowTheKindAndEmissionOnlyWhenEmissive() {
        // Top row white, bottom black, so the 4x4 output has eight entries from white pixels
        // first. Bits 8 to 15 must be 230 only for METAL, and the low byte must be at least 65
        // exactly when sss is positive. The top byte must be nonzero only when emissive, and then
        // only for the white half.
        int[] s = {W, W, B, B};
        for (SurfaceKind k : SurfaceKind.values()) {
            int[] plain = Enhancer.enhance(s, 2, 2, 2, k, false, 3).specular();
            int[] glow = Enhancer.enhance(s, 2, 2, 2, k, true, 3).specular();
            for (int i = 0; i < 16; i++) {
                assertEquals(k == SurfaceKind.METAL, (plain[i] >> 8 & 255) == 230, k + " f0");
                assertEquals(k.sss > 0, (plain[i] & 255) >= 65, k + " sss");
                assertEquals(0, plain[i] >>> 24, k + " emission");
                assertEquals(i < 8, glow[i] >>> 24 > 0, k + " glow " + i);
            }
        }
    }

    @Test
    void classifiesByFirstMatchingRuleAndSkipsNonCreatures() {
        // Pairs of path and expected kind. sheep_fur gives WOOL while sheep gives FUR, so the more
        // specific rule must be tried first.
        String[] cases = ("sheep/sheep_fur WOOL sheep/sheep FUR zombie/drowned_outer_layer WET zombie/drowned WET "
                + "zombie/zombie ROTTEN villager/profession/farmer CLOTH horse/armor/horse_armor_leather LEATHER "
                + "horse/armor/horse_armor_iron METAL skeleton/skeleton BONE bee/bee FUR chicken FEATHER bat FUR "
                + "creeper/creeper PLANT cow/cow FUR allay/allay FEATHER unknown GENERIC").split(" ");
        for (int i = 0; i < cases.length; i += 2) {
            assertEquals(SurfaceKind.valueOf(cases[i + 1]), SurfaceKind.of("textures/entity/" + cases[i] + ".png"), cases[i]);
        }
        assertTrue(SurfaceKind.isCreature("textures/entity/cow/cow.png"));
        // Rejected cases: a chest, a player skin under zombie, a block texture, and a creature
        // path without the .png extension.
        for (String p : new String[]{"entity/chest/normal.png", "entity/zombie/player/wide.png", "block/stone.png", "entity/cow/cow.txt"}) {
            assertFalse(SurfaceKind.isCreature("textures/" + p), p);
        }
        assertTrue(SurfaceKind.emissive("textures/entity/enderman/enderman_eyes.png"));
        assertFalse(SurfaceKind.emissive("textures/entity/cow/cow.png"));
    }
}
