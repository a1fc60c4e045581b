/*
 * Turns a small ARGB texture into an upscaled albedo plus matching normal and specular maps of the
 * same size. enhance runs the stages in a fixed order: scale2x passes, then smooth, then exact
 * source colours are restored in cells that features marks, then detail modulates brightness and
 * supplies noise height, blur adds luminance relief, and finally each pixel's normal and specular
 * values are packed. The helpers same, opaque and clamp are shared by several stages. Each stage
 * returns a new array, and the caller's src array is only read.
 */
package com.ixvevel.texture;

/**
 * Enhancement of extracted textures:
 *
 *  - Upscaling: repeated scale2x (Scale2x / EPX) passes double the resolution
 *    while {@code scale} halves down to 1, then an edge-preserving pass smooths
 *    the result; high-contrast detail pixels of the source are restored
 *    afterwards.
 *
 *  - Normal map: a height field built from coherent noise tuned per
 *    {@link SurfaceKind}, blended with blurred luminance. Central differences
 *    over that height give per-pixel vectors; height goes into alpha and a
 *    cavity occlusion term into blue.
 *
 *  - Specular map: smoothness from surface class and height, F0 per material,
 *    subsurface/porosity code, emission for bright pixels when emissive.
 *
 * Pure functions over ARGB int arrays.
 */
public final class Enhancer {

    /**
     * Not instantiable; every member is static.
     */
    private Enhancer() { }

    /** Enhanced texture set at {@code width × height}. */
    public record Result(int width, int height, int[] albedo, int[] normal, int[] specular) {}

    /**
     * The output size is w and h multiplied by the factor that the halving loop produces. kind
     * selects the noise recipe and material constants, emissive enables the alpha emission
     * channel, and seed feeds every noise call.
     */
    public static Result enhance(int[] src, int w, int h, int scale,
                                 SurfaceKind kind, boolean emissive, int seed) {
        // --- 1. Feature-preserving upscale: scale2x passes while scale halves above 1.
        int[] img = src.clone();
        int cw = w;
        int ch = h;
        int remaining = scale;
        // Integer halving means scales that are not powers of two round down. For example, scale 3
        // runs one pass (3 becomes 1), giving factor 2. Scale 4 runs two passes, giving factor 4.
        // A scale of 1 or less runs no pass and gives factor 1.
        while (remaining > 1) {
            img = scale2x(img, cw, ch);
            cw *= 2;
            ch *= 2;
            remaining /= 2;
        }
        // w must be positive here. Each pass doubles both sides exactly, so this ratio equals the
        // factor for height as well.
        int factor = cw / w; // 1, 2, 4…

        // --- 2. Edge-preserving refine over the whole hi-res image.
        img = smooth(img, cw, ch);

        // --- 3. Restore the exact source color inside source cells classified
        //        as detail by features(), undoing the smoothing there.
        boolean[] crisp = features(src, w, h);
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                // Maps a hi-res pixel back to the source texel it came from. With factor 4, pixel
                // (9,5) reads source (2,1).
                int si = (y / factor) * w + (x / factor);
                if (crisp[si]) {
                    img[y * cw + x] = src[si];
                }
            }
        }

        // --- 4. Detail-modulated albedo and height field for the normal map.
        int n = cw * ch;
        int[] albedo = new int[n];
        float[] height = new float[n];
        float[] lum = new float[n];
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int i = y * cw + x;
                int c = img[i];
                int a = c >>> 24;
                // Surface detail sampled in source-texel coordinates.
                float u = (x + 0.5f) / factor;
                float v = (y + 0.5f) / factor;
                float[] d = detail(kind, u, v, seed);
                float mod = 1f + d[0]; // brightness modulation
                // A negative modulation darkens the pixel and a positive one brightens it. The
                // cast truncates, and clamp saturates at 0 and 255.
                int r = clamp((int) ((c >> 16 & 0xFF) * mod));
                int g = clamp((int) ((c >> 8 & 0xFF) * mod));
                int b = clamp((int) ((c & 0xFF) * mod));
                albedo[i] = a << 24 | r << 16 | g << 8 | b;
                // Rec. 601 luma weights, normalised to 0..1. The same value is reused later for
                // emission.
                lum[i] = (0.299f * r + 0.587f * g + 0.114f * b) / 255f;
                height[i] = d[1];
            }
        }
        // Blend the noise height with soft luminance relief so painted shading
        // contributes depth.
        float[] lumBlur = blur(lum, cw, ch, Math.max(1, factor / 2));
        for (int i = 0; i < n; i++) {
            height[i] = height[i] * 0.65f + lumBlur[i] * 0.35f;
        }

        // --- 5. Normal map from central differences over height (clamped at
        //        the image borders); height into alpha, cavity into blue.
        int[] normal = new int[n];
        int[] specular = new int[n];
        float strength = kind.relief * 2.2f;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int i = y * cw + x;
                // albedo keeps img's alpha unchanged, so this tests the upscaled coverage.
                if (albedo[i] >>> 24 == 0) {
                    // Transparent: flat normal, empty specular.
                    normal[i] = 0xFF8080_FF;
                    specular[i] = 0x00000000;
                    continue;
                }
                // Neighbour indices are clamped, so at the border the pixel itself stands in for
                // the missing side and the gradient is one-sided.
                float hl = height[y * cw + Math.max(0, x - 1)];
                float hr = height[y * cw + Math.min(cw - 1, x + 1)];
                float hu = height[Math.max(0, y - 1) * cw + x];
                float hd = height[Math.min(ch - 1, y + 1) * cw + x];
                float du = (hr - hl) * strength;
                float dv = (hd - hu) * strength;
                // The normal is (-du, dv, 1) normalised. Flat height gives (0,0,1), which encodes
                // to red and green 127, since 0.5 times 255 truncates.
                float nx = -du;
                float ny = dv;
                float nz = 1f;
                float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
                nx /= len;
                ny /= len;
                nz /= len;
                // Cavity: how far below the local neighborhood average we sit.
                float around = (hl + hr + hu + hd) / 4f;
                // Only dips below the 4-neighbour mean count. The term is capped at 0.5, so blue
                // ranges from 127 to 255.
                float cavity = Math.max(0f, around - height[i]) * 3f;
                int ao = clamp((int) ((1f - Math.min(0.5f, cavity)) * 255f));
                // Height 0 maps to 1 and height 1 maps to 255. The max(1, …) below keeps the alpha
                // of any opaque pixel non-zero, even when height is negative and clamps to 0.
                int ha = clamp((int) (1f + height[i] * 254f));
                normal[i] = Math.max(1, ha) << 24 | clamp((int) ((nx * 0.5f + 0.5f) * 255f)) << 16
                        | clamp((int) ((ny * 0.5f + 0.5f) * 255f)) << 8 | ao;

                // --- 6. Specular map ----------------------------------------
                float smooth = kind.smooth * (0.85f + 0.3f * height[i]);
                int sm = clamp((int) (smooth * 255f));
                // F0 in green is capped at 230 for METAL and 229 for every other kind.
                int f0 = Math.min(kind == SurfaceKind.METAL ? 230 : 229, clamp((int) (kind.f0 * 255f)));
                // When sss is positive, blue is 65 plus up to 255, so it can exceed 255 until the
                // Math.min when packing. Otherwise porosity is scaled to at most 64.
                int pb = kind.sss > 0f
                        ? 65 + clamp((int) (kind.sss * 190f))   // 65..255 subsurface codes
                        : Math.min(64, (int) (kind.porosity * 64f));
                int em = 0;
                if (emissive) {
                    // Only pixels brighter than 0.35 luminance emit, scaled into 0..254.
                    // Non-emissive textures keep alpha 0.
                    em = lum[i] > 0.35f ? Math.min(254, (int) (lum[i] * 254f)) : 0;
                }
                // Packing layout: emission in alpha, smoothness in red, F0 in green, and the
                // subsurface/porosity code in blue.
                specular[i] = em << 24 | sm << 16 | f0 << 8 | Math.min(255, pb);
            }
        }
        return new Result(cw, ch, albedo, normal, specular);
    }

    // --- pixel helpers -----------------------------------------------------

    static boolean same(int a, int b) {
        int aa = a >>> 24;
        int ab = b >>> 24;
        // An opaque pixel and a transparent one always differ.
        if ((aa == 0) != (ab == 0)) {
            return false;
        }
        // Two transparent pixels match whatever their hidden RGB is.
        if (aa == 0) {
            return true;
        }
        int dr = Math.abs((a >> 16 & 255) - (b >> 16 & 255));
        int dg = Math.abs((a >> 8 & 255) - (b >> 8 & 255));
        int db = Math.abs((a & 255) - (b & 255));
        // The summed absolute RGB difference must be under 28. For example, differences of 10, 10
        // and 7 (27) match, while 10, 10 and 8 (28) do not.
        return dr + dg + db < 28;
    }

    /**
     * Any non-zero alpha counts as opaque, including partial alpha.
     */
    static boolean opaque(int c) {
        return c >>> 24 != 0;
    }

    /**
     * Per-pixel feature map of the source: marks opaque pixels around
     * isolated high-contrast detail whose exact color should survive the
     * smoothing stage.
     */
    static boolean[] features(int[] s, int w, int h) {
        // A pixel is a core detail when at most two of its 8 neighbours are
        // similar and some dissimilar 4-neighbour differs by a summed RGB
        // contrast of at least 150.
        boolean[] core = new boolean[s.length];
        // Transparent pixels are never core, and neighbours outside the image are skipped, so edge
        // pixels have fewer candidates.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = s[y * w + x];
                if (!opaque(p)) {
                    continue;
                }
                int alike = 0;
                int contrast = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        if (dx == 0 && dy == 0) continue;
                        int xx = x + dx;
                        int yy = y + dy;
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                        int q = s[yy * w + xx];
                        if (opaque(q)) {
                            if (same(p, q)) {
                                alike++;
                            } else if (dx == 0 || dy == 0) {
                                contrast = Math.max(contrast,
                                        Math.abs((p >> 16 & 255) - (q >> 16 & 255))
                                                + Math.abs((p >> 8 & 255) - (q >> 8 & 255))
                                                + Math.abs((p & 255) - (q & 255)));
                            }
                        }
                    }
                }
                // Example: a white pixel on black has 0 alike and contrast 765, so it is core. A
                // pixel with three similar neighbours is not core, whatever its contrast.
                core[y * w + x] = alike <= 2 && contrast >= 150;
            }
        }
        // Dilate one ring: each core pixel protects its opaque 3x3 neighborhood.
        boolean[] ring = new boolean[s.length];
        // Each core pixel protects its opaque 3x3 neighbourhood, itself included since it is
        // opaque. Only ring is returned, so transparent pixels are never restored.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (!core[y * w + x]) continue;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int xx = x + dx;
                        int yy = y + dy;
                        if (xx >= 0 && yy >= 0 && xx < w && yy < h && opaque(s[yy * w + xx])) {
                            ring[yy * w + xx] = true;
                        }
                    }
                }
            }
        }
        return ring;
    }

    /** scale2x (Scale2x/EPX): 2x nearest-neighbor that keeps diagonal edges crisp. */
    static int[] scale2x(int[] s, int w, int h) {
        // The output has four times as many pixels, and each source pixel fills one 2x2 block.
        int[] o = new int[(w * 2) * (h * 2)];
        int ow = w * 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = s[y * w + x];
                // Edge neighbours are clamped, so border pixels compare against themselves.
                int a = s[Math.max(0, y - 1) * w + x];
                int b = s[y * w + Math.min(w - 1, x + 1)];
                int c = s[y * w + Math.max(0, x - 1)];
                int d = s[Math.min(h - 1, y + 1) * w + x];
                int e0 = p;
                int e1 = p;
                int e2 = p;
                int e3 = p;
                // The EPX rule: corners only change when above/below and left/right both disagree.
                // Each corner then takes the colour of its two agreeing adjacent neighbours.
                if (!same(a, d) && !same(c, b)) {
                    // Requiring the same opacity as p stops colour crossing between opaque and
                    // transparent regions.
                    if (same(c, a) && opaque(a) == opaque(p)) e0 = a;
                    if (same(a, b) && opaque(b) == opaque(p)) e1 = b;
                    if (same(d, c) && opaque(c) == opaque(p)) e2 = c;
                    if (same(b, d) && opaque(d) == opaque(p)) e3 = d;
                }
                // Alpha always comes from p, so coverage is plain nearest-neighbour and only RGB
                // can come from neighbours.
                int alpha = p & 0xFF000000;
                o[(2 * y) * ow + 2 * x] = alpha | (e0 & 0x00FFFFFF);
                o[(2 * y) * ow + 2 * x + 1] = alpha | (e1 & 0x00FFFFFF);
                o[(2 * y + 1) * ow + 2 * x] = alpha | (e2 & 0x00FFFFFF);
                o[(2 * y + 1) * ow + 2 * x + 1] = alpha | (e3 & 0x00FFFFFF);
            }
        }
        return o;
    }

    /**
     * Edge-preserving smoothing: 3×3 bilateral-lite (color-distance weighted
     * average over opaque neighbours, centre weighted double). Alpha is kept.
     */
    static int[] smooth(int[] s, int w, int h) {
        int[] o = new int[s.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = s[y * w + x];
                // Transparent pixels are copied unchanged, including their hidden RGB.
                if (p >>> 24 == 0) {
                    o[y * w + x] = p;
                    continue;
                }
                float r = 0;
                float g = 0;
                float b = 0;
                float tw = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        // Coordinates are clamped, so at borders the edge pixels are counted more
                        // than once.
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int yy = Math.min(h - 1, Math.max(0, y + dy));
                        int q = s[yy * w + xx];
                        // Transparent neighbours add no weight. p is opaque and its own weight is
                        // at least 2 times exp(0), so tw is never zero.
                        if (q >>> 24 == 0) continue;
                        int dist = Math.abs((p >> 16 & 255) - (q >> 16 & 255))
                                + Math.abs((p >> 8 & 255) - (q >> 8 & 255))
                                + Math.abs((p & 255) - (q & 255));
                        // A Gaussian-like falloff on the summed RGB distance. Distance 30 gives
                        // about 0.61, and distance 60 gives about 0.14, so strong edges barely
                        // mix.
                        float wgt = (float) Math.exp(-(dist * dist) / 1800.0)
                                * (dx == 0 && dy == 0 ? 2 : 1);
                        r += (q >> 16 & 255) * wgt;
                        g += (q >> 8 & 255) * wgt;
                        b += (q & 255) * wgt;
                        tw += wgt;
                    }
                }
                // The centre alpha is kept. Only RGB is averaged.
                o[y * w + x] = (p & 0xFF000000)
                        | clamp(Math.round(r / tw)) << 16
                        | clamp(Math.round(g / tw)) << 8
                        | clamp(Math.round(b / tw));
            }
        }
        return o;
    }

    /** Separable box blur at the hi-res grid (used for the luminance relief). */
    static float[] blur(float[] s, int w, int h, int r) {
        float[] tmp = new float[s.length];
        float[] o = new float[s.length];
        // Horizontal pass into tmp, then a vertical pass over tmp, together equal to a
        // (2r+1)-square box.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float sum = 0;
                int cnt = 0;
                for (int k = -r; k <= r; k++) {
                    int xx = x + k;
                    if (xx >= 0 && xx < w) {
                        sum += s[y * w + xx];
                        cnt++;
                    }
                }
                // cnt counts only in-range samples, so edges average fewer values instead of
                // padding. This needs w and h to be positive.
                tmp[y * w + x] = sum / cnt;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float sum = 0;
                int cnt = 0;
                for (int k = -r; k <= r; k++) {
                    int yy = y + k;
                    if (yy >= 0 && yy < h) {
                        sum += tmp[yy * w + x];
                        cnt++;
                    }
                }
                // Same rule vertically. With r=1, a corner pixel averages a 2x2 block.
                o[y * w + x] = sum / cnt;
            }
        }
        return o;
    }

    /**
     * Per-class multi-scale detail. Returns {brightnessModulation, height};
     * the modulation is centered around 0.
     */
    static float[] detail(SurfaceKind kind, float u, float v, int seed) {
        // Each branch returns {brightness modulation, height}. Separate Noise layers use distinct
        // seeds (seed, seed+1, seed+2), and unequal u/v multipliers stretch features along one
        // axis.
        switch (kind) {
            case FUR -> {
                float strands = Noise.value(u * 5.5f, v * 1.1f, seed);
                float fine = Noise.value(u * 13f, v * 2.6f, seed + 1);
                float clump = Noise.value(u * 1.2f, v * 0.5f, seed + 2);
                // The layer weights sum to 1, and the modulation is ±0.15 around hgt 0.5.
                float hgt = strands * 0.45f + fine * 0.25f + clump * 0.3f;
                return new float[]{(hgt - 0.5f) * 0.30f, hgt};
            }
            case WOOL -> {
                float[] c = Noise.worley(u * 2.2f, v * 2.2f, seed);
                float curl = Noise.value(u * 6f, v * 6f, seed + 1);
                // c[0] scaled by 1.4 and capped at 1 is inverted, so small c[0] gives high bumps.
                // The modulation is centred on 0.55.
                float hgt = (1f - Math.min(1f, c[0] * 1.4f)) * 0.7f + curl * 0.3f;
                return new float[]{(hgt - 0.55f) * 0.30f, hgt};
            }
            case SKIN -> {
                float[] c = Noise.worley(u * 3f, v * 3f, seed);
                // c[0] times 3 is capped at 1, and small c[0] lowers both height and brightness.
                float pore = Math.min(1f, c[0] * 3f);
                float mottle = Noise.value(u * 0.6f, v * 0.6f, seed + 1);
                return new float[]{(pore - 0.8f) * 0.06f + (mottle - 0.5f) * 0.07f,
                        0.5f + pore * 0.2f + mottle * 0.1f};
            }
            case ROTTEN -> {
                float vein = Noise.ridged(u * 0.9f, v * 0.9f, seed);   // dark veins
                float mottle = Noise.value(u * 0.5f, v * 0.5f, seed + 1);
                float[] c = Noise.worley(u * 2.5f, v * 2.5f, seed + 2);
                // Sores appear only where c[0] < 0.12 and c[2] > 0.8. They darken by 0.25 and
                // lower height by 0.3.
                float sore = c[0] < 0.12f && c[2] > 0.8f ? 1f : 0f;
                return new float[]{(mottle - 0.5f) * 0.22f - vein * vein * 0.18f - sore * 0.25f,
                        0.55f - vein * 0.35f + mottle * 0.15f - sore * 0.3f};
            }
            case WET -> {
                float[] c = Noise.worley(u * 3.5f, v * 3.5f, seed);
                // c[1] - c[0] times 3 is capped at 1 and drives a small ±0.035 brightness swing.
                float gran = Math.min(1f, (c[1] - c[0]) * 3f);
                return new float[]{(gran - 0.5f) * 0.07f, 0.5f + gran * 0.25f};
            }
            case SLIME -> {
                float bub = Noise.value(u * 1.5f, v * 1.5f, seed);
                // The weakest detail of all classes: ±0.025 brightness and 0.1 height range.
                return new float[]{(bub - 0.5f) * 0.05f, 0.5f + bub * 0.1f};
            }
            case SCALES -> {
                // Shearing u by v tilts the Worley cells.
                float[] c = Noise.worley(u * 1.3f + v * 0.4f, v * 1.6f, seed); // overlapping scales
                float edge = Math.min(1f, (c[1] - c[0]) * 4f);
                return new float[]{(edge - 0.6f) * 0.22f + (c[2] - 0.5f) * 0.06f, edge};
            }
            case BONE -> {
                float crack = Noise.ridged(u * 0.7f, v * 0.5f, seed);
                float[] c = Noise.worley(u * 4f, v * 4f, seed + 1);
                // Only ridged values above 0.8 carve cracks. For example, crack 0.9 gives cav 0.5,
                // lowering height by 0.25.
                float cav = crack > 0.8f ? (crack - 0.8f) * 5f : 0f;
                return new float[]{-cav * 0.30f + (Math.min(1f, c[0] * 3f) - 0.8f) * 0.06f,
                        0.6f - cav * 0.5f + Math.min(1f, c[0] * 3f) * 0.1f};
            }
            case CHITIN -> {
                // High-frequency bristles plus low-frequency plates, each contributing ±0.04
                // brightness.
                float bristle = Noise.value(u * 10f, v * 10f, seed);
                float plate = Noise.value(u * 0.8f, v * 0.8f, seed + 1);
                return new float[]{(bristle - 0.5f) * 0.08f + (plate - 0.5f) * 0.08f,
                        0.4f + plate * 0.4f + bristle * 0.1f};
            }
            case FEATHER -> {
                // Sampling along u+v and u-v aligns the barbules diagonally.
                float barbs = Noise.value((u + v) * 7f, (u - v) * 1.2f, seed);  // diagonal barbules
                float vane = Noise.value(u * 1.5f, v * 0.7f, seed + 1);
                float hgt = barbs * 0.6f + vane * 0.4f;
                return new float[]{(hgt - 0.5f) * 0.24f, hgt};
            }
            case STONE -> {
                float grain = Noise.value(u * 4f, v * 4f, seed);
                float crack = Noise.ridged(u * 0.6f, v * 0.6f, seed + 1);
                // The same thresholding as BONE but above 0.82. For example, crack 0.92 gives cav
                // 0.55.
                float cav = crack > 0.82f ? (crack - 0.82f) * 5.5f : 0f;
                return new float[]{(grain - 0.5f) * 0.14f - cav * 0.30f,
                        0.5f + grain * 0.3f - cav * 0.5f};
            }
            case METAL -> {
                // u is scaled 15 times more than v, so brushing runs across u.
                float brush = Noise.value(u * 12f, v * 0.8f, seed); // directional brushing
                return new float[]{(brush - 0.5f) * 0.10f, 0.5f + brush * 0.1f};
            }
            case PLANT -> {
                float[] c = Noise.worley(u * 1.8f, v * 1.8f, seed); // leaf cells
                // Cell value comes from c[1] - c[0], and squared ridged veins darken and lower the
                // surface.
                float cell = Math.min(1f, (c[1] - c[0]) * 3f);
                float vein = Noise.ridged(u * 1.1f, v * 1.1f, seed + 1);
                return new float[]{(cell - 0.6f) * 0.16f - vein * vein * 0.08f,
                        cell * 0.8f + 0.2f - vein * 0.2f};
            }
            case CLOTH -> {
                // The sine product lies in -1..1, so weave lies in 0..1. Fold dominates height at
                // 70%.
                float weave = (float) (Math.sin(u * 9f) * Math.sin(v * 9f)) * 0.5f + 0.5f; // warp/weft
                float fold = Noise.value(u * 0.3f, v * 0.2f, seed);
                return new float[]{(weave - 0.5f) * 0.08f + (fold - 0.5f) * 0.12f,
                        weave * 0.3f + fold * 0.7f};
            }
            case LEATHER -> {
                float[] c = Noise.worley(u * 2.6f, v * 2.6f, seed);     // pebble grain
                float grain = Math.min(1f, (c[1] - c[0]) * 2.5f);
                float wear = Noise.value(u * 0.7f, v * 0.7f, seed + 1); // softening / wear lows
                float scuff = Noise.ridged(u * 1.3f, v * 0.9f, seed + 2);
                // Ridged values above 0.86 become scratches. For example, 0.96 gives 0.7, which
                // brightens by 0.126 and lowers height by 0.21.
                float scratch = scuff > 0.86f ? (scuff - 0.86f) * 7f : 0f;
                return new float[]{(grain - 0.6f) * 0.08f + (wear - 0.5f) * 0.14f + scratch * 0.18f,
                        grain * 0.4f + wear * 0.5f - scratch * 0.3f};
            }
            default -> {
                // Any kind without its own branch gets mild single-layer noise.
                float g = Noise.value(u * 3f, v * 3f, seed);
                return new float[]{(g - 0.5f) * 0.08f, 0.5f + g * 0.2f};
            }
        }
    }

    /**
     * Saturates to one colour byte, 0..255.
     */
    static int clamp(int v) {
        return v < 0 ? 0 : (v > 0xFF ? 0xFF : v);
    }
}
