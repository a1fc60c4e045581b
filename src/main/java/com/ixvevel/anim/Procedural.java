package com.ixvevel.anim;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/** Deterministic procedural animation helpers. */
public final class Procedural {
    private Procedural() {}

    /** Stable hash in [0,1] from a seed and an integer. */
    public static float hash(int seed, int n) {
        // Two odd multipliers spread nearby seeds and n apart before the xor-shift mixing.
        int h = seed * 668265261 ^ n * 374761393;
        h ^= h >>> 15;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        // Keeps the low 24 bits, so the result is exact in a float and spans 0 to 1 inclusive.
        return (h & 0xFFFFFF) / 16777215f;
    }

    /** Smooth value noise in [-1,1] at time t, deterministic per seed. */
    public static float noise(int seed, float t) {
        int i = Mth.floor(t);
        float f = t - i;
        // Smoothstep weight gives zero slope at each integer, so the curve has no corners between
        // samples.
        float u = f * f * (3 - 2 * f);
        return Mth.lerp(u, hash(seed, i), hash(seed, i + 1)) * 2 - 1;
    }

    /** Eyelid close (0..1) for blinks at seeded random intervals with occasional doubles. */
    public static float blink(int seed, float age, float slotTicks) {
        int slot = Mth.floor(age / slotTicks);
        // Blink start stays 10 ticks before slot end so a 3.2-tick blink fits in its slot; a
        // double ends at 7.7.
        float start = hash(seed, slot) * (slotTicks - 10);
        float t = age - slot * slotTicks - start;
        float closed = pulse(t, 3.2f);
        if (hash(seed + 7, slot) < 0.2f) closed = Math.max(closed, pulse(t - 4.5f, 3.2f));
        return closed;
    }

    /** Half-sine pulse: smooth 0→1→0 over [0,len], 0 outside. */
    public static float pulse(float t, float len) {
        if (t < 0 || t > len) return 0;
        return Mth.sin(t / len * Mth.PI);
    }

    /** 0..1 desire curve for an activity bout (eating, preening, rooting): a smooth noisy
     *  wave, so animals do things in stretches rather than every time a timer rings. */
    public static float bout(int seed, float age, float periodTicks, float duty) {
        float n = noise(seed, age / periodTicks) * 0.5f + 0.5f;
        // bout active while the noise field is above (1-duty); soft edges via a linear band
        float lo = 1f - duty, band = 0.08f;
        // With duty 0.3 the bout ramps from n 0.62 to 0.78, fully on above that.
        return Mth.clamp((n - lo + band) / (2 * band), 0f, 1f);
    }

    /** One quick twitch roughly every {@code slotTicks}, else 0 — ears/whiskers react to
     *  noises, they don't wag like dogs. */
    public static float twitch(int seed, float age, float slotTicks) {
        int slot = Mth.floor(age / slotTicks);
        // Starts leave 8 ticks so the twitch ends within its slot; it rises to 1 by 1.5 ticks,
        // then falls to 0 at 8.
        float start = hash(seed, slot) * (slotTicks - 8);
        float t = age - slot * slotTicks - start;
        if (t < 0 || t > 8) return 0;
        // fast attack, slow settle
        return t < 1.5f ? t / 1.5f : 1 - (t - 1.5f) / 6.5f;
    }

    public static int seed(Entity e) {
        // Unlike getId, the UUID is the same across sessions, so patterns persist for the same
        // entity.
        return e.getUUID().hashCode();
    }
}
