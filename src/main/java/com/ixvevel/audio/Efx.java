package com.ixvevel.audio;

import com.ixvevel.FaunaConfig;
import com.ixvevel.IxveVel;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.EXTEfx;

/** OpenAL EFX: per-source occlusion filters and a shared reverb. */
public final class Efx {

    private Efx() {}

    private static boolean available;
    private static int slot;   // aux effect slot holding the reverb
    private static int reverb; // effect object

    /**
     * Keyed by source id; each entry holds two filter objects that live until cleanup(), so a
     * reused source id reuses its filters.
     */
    private static final Int2ObjectOpenHashMap<int[]> FILTERS = new Int2ObjectOpenHashMap<>(); // {direct, send}

    // --- environment, smoothed in tickEnvironment() ---
    private static volatile float decay = 0.5F, reverbGain = 0F, reflections = 0F, underwater = 0F;
    /**
     * Bumped by tickEnvironment() and compared with appliedVersion, so the reverb is re-pushed
     * only after new targets exist, not on every play.
     */
    private static volatile int envVersion;
    /**
     * Starts at -1 so the first onPlay always differs from envVersion, even though init has
     * already applied the defaults.
     */
    private static int appliedVersion = -1;

    public static void init(long device) {
        available = false;
        FILTERS.clear();
        try {
            if (!ALC10.alcIsExtensionPresent(device, "ALC_EXT_EFX")) {
                IxveVel.LOGGER.info("Living Textures HD: OpenAL EFX not available, 3D audio disabled");
                return;
            }
            slot = EXTEfx.alGenAuxiliaryEffectSlots();
            reverb = EXTEfx.alGenEffects();
            EXTEfx.alEffecti(reverb, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_REVERB);
            EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_AUXILIARY_SEND_AUTO, AL10.AL_TRUE);
            applyEnvironment();
            // A single error check covers every call since the slot was generated; any failure
            // leaves EFX disabled.
            available = AL10.alGetError() == AL10.AL_NO_ERROR;
            IxveVel.LOGGER.info("Living Textures HD: 3D audio (occlusion, reverb, air absorption) {}",
                    available ? "ready" : "failed");
        } catch (Throwable t) {
            IxveVel.LOGGER.warn("Living Textures HD: could not set up EFX: {}", t.toString());
        }
    }

    public static void cleanup() {
        // Also deletes what an init that failed its error check generated; without EFX nothing was.
        if (slot == 0 && reverb == 0) return;
        available = false;
        for (int[] f : FILTERS.values()) {
            EXTEfx.alDeleteFilters(f[0]);
            EXTEfx.alDeleteFilters(f[1]);
        }
        FILTERS.clear();
        EXTEfx.alDeleteAuxiliaryEffectSlots(slot);
        EXTEfx.alDeleteEffects(reverb);
        slot = reverb = 0;
    }

    /** Pushes the current environment values to the EFX reverb. */
    private static void applyEnvironment() {
        // The config value scales all three gains; for example amt 0.5 with reverbGain 0.4 gives a
        // gain of 0.2.
        float amt = FaunaConfig.REVERB.get().floatValue();
        EXTEfx.alEffectf(reverb, EXTEfx.AL_REVERB_DECAY_TIME, clamp(decay, 0.1F, 20F));
        EXTEfx.alEffectf(reverb, EXTEfx.AL_REVERB_DENSITY, 1.0F);
        EXTEfx.alEffectf(reverb, EXTEfx.AL_REVERB_DIFFUSION, 1.0F);
        EXTEfx.alEffectf(reverb, EXTEfx.AL_REVERB_GAIN, clamp(reverbGain * amt, 0.0F, 1.0F));
        EXTEfx.alEffectf(reverb, EXTEfx.AL_REVERB_GAINHF, underwater > 0 ? 0.2F : 0.85F);
        EXTEfx.alEffectf(reverb, EXTEfx.AL_REVERB_REFLECTIONS_GAIN, clamp(reflections * amt, 0.0F, 3.16F));
        EXTEfx.alEffectf(reverb, EXTEfx.AL_REVERB_LATE_REVERB_GAIN, clamp(1.2F * reverbGain * amt, 0.0F, 10.0F));
        EXTEfx.alEffectf(reverb, EXTEfx.AL_REVERB_AIR_ABSORPTION_GAINHF, 0.994F);
        // Re-attaching the effect is what makes the slot pick up the changed parameters.
        EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, reverb);
        appliedVersion = envVersion;
    }

    /** Just before play(): re-apply the environment if needed and compute occlusion once at start.
     *  Listener-relative sources get no occlusion and no reverb send. */
    public static void onPlay(int source) {
        if (!ready()) return;
        if (appliedVersion != envVersion) applyEnvironment();
        // Listener-relative sources move with the listener, so no occlusion or reverb send is
        // applied.
        if (AL10.alGetSourcei(source, AL10.AL_SOURCE_RELATIVE) == AL10.AL_TRUE) {
            update(source, 0F, false);
            return;
        }
        // enable air absorption for positioned sources
        AL10.alSourcef(source, EXTEfx.AL_AIR_ABSORPTION_FACTOR, 1.0F);
        // The position is read back from OpenAL, so it must already be set before this runs.
        update(source, occlusionAt(source), true);
    }

    /** Re-measures occlusion when a positioned source moves. */
    public static void onMove(int source, Vec3 pos) {
        if (!ready()) return;
        if (AL10.alGetSourcei(source, AL10.AL_SOURCE_RELATIVE) != AL10.AL_TRUE) update(source, occlusion(pos), true);
    }

    private static boolean ready() {
        return available && FaunaConfig.SPATIAL.get();
    }

    /** Occlusion between the camera and the source's current position. */
    private static float occlusionAt(int source) {
        float[] x = new float[1];
        float[] y = new float[1];
        float[] z = new float[1];
        AL10.alGetSource3f(source, AL10.AL_POSITION, x, y, z);
        return occlusion(new Vec3(x[0], y[0], z[0]));
    }

    /**
     * Sets the source's direct-path lowpass from the occlusion; {@code send} routes it to the
     * reverb slot through a second, milder lowpass, otherwise the send is cleared.
     */
    private static void update(int source, float occlusion, boolean send) {
        // Filters are generated lazily on the first update for a source and kept for its later
        // moves.
        int[] f = FILTERS.computeIfAbsent(source, s -> new int[] { EXTEfx.alGenFilters(), EXTEfx.alGenFilters() });
        float uw = underwater;
        // direct path: muffle with occlusion, capped so it never goes fully black
        float gain = (float) Math.exp(-occlusion * 0.28);
        float gainHf = (float) Math.exp(-occlusion * 1.1) * (1.0F - 0.8F * uw);
        EXTEfx.alFilteri(f[0], EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_LOWPASS);
        EXTEfx.alFilterf(f[0], EXTEfx.AL_LOWPASS_GAIN, clamp(gain, 0.08F, 1.0F));
        EXTEfx.alFilterf(f[0], EXTEfx.AL_LOWPASS_GAINHF, clamp(gainHf, 0.02F, 1.0F));
        AL10.alSourcei(source, EXTEfx.AL_DIRECT_FILTER, f[0]);
        if (send) {
            // reverb send: attenuated by occlusion, less than the direct path
            EXTEfx.alFilteri(f[1], EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_LOWPASS);
            // Smaller exponents than the direct path, so occluded sources still feed the room
            // reverb; at occlusion 2 this is about 0.79.
            EXTEfx.alFilterf(f[1], EXTEfx.AL_LOWPASS_GAIN, clamp((float) Math.exp(-occlusion * 0.12), 0.2F, 1.0F));
            EXTEfx.alFilterf(f[1], EXTEfx.AL_LOWPASS_GAINHF, clamp((float) Math.exp(-occlusion * 0.5), 0.05F, 1.0F));
            AL11.alSource3i(source, EXTEfx.AL_AUXILIARY_SEND_FILTER, slot, 0, f[1]);
        } else {
            // Clearing the send matters when the source id previously played as a positioned
            // source.
            AL11.alSource3i(source, EXTEfx.AL_AUXILIARY_SEND_FILTER, EXTEfx.AL_EFFECTSLOT_NULL, 0, EXTEfx.AL_FILTER_NULL);
        }
    }

    /** DDA between camera and {@code target}; returns the summed block absorption, 0 without a level or camera. */
    static float occlusion(Vec3 target) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        Camera camera = mc.gameRenderer == null ? null : mc.gameRenderer.getMainCamera();
        // Returns no occlusion before a world is loaded or the renderer exists.
        if (level == null || camera == null) return 0F;
        return Voxels.occlusion(camera.getPosition(), target, p -> absorption(level, p));
    }

    static float absorption(ClientLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (s.isAir()) return 0F;
        // Checked before the wool and leaves tags, so fluid-filled non-occluding blocks take this
        // value first.
        if (!s.getFluidState().isEmpty() && !s.canOcclude()) return 0.35F; // water surface/container
        if (s.is(BlockTags.WOOL) || s.is(BlockTags.WOOL_CARPETS)) return 1.6F; // wool dampens more than solid blocks
        if (s.is(BlockTags.LEAVES)) return 0.2F; // leaves let sound through well
        if (s.canOcclude()) return 1.0F;
        return s.blocksMotion() ? 0.45F : 0.1F;
    }

    // --- room detection: probe rays around the camera drive the reverb parameters ---

    private static final Vec3[] PROBES = Voxels.sphere(24); // one ray per region of an even sphere
    private static int probeTick;

    /** Every 8th call probes the surroundings and eases toward new targets; changes are applied on the next onPlay. */
    public static void tickEnvironment() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || mc.gameRenderer == null || !FaunaConfig.SPATIAL.get()) return;
        // Runs the probe only every 8th call, so 24 rays are cast at that rate rather than on
        // every call.
        if (++probeTick % 8 != 0) return;
        Camera camera = mc.gameRenderer.getMainCamera();
        Vec3 eye = camera.getPosition();
        int hits = 0, sky = 0;
        double sumDist = 0;
        for (Vec3 dir : PROBES) {
            // rays stop at blocks absorbing at least as much as a motion-blocking, non-occluding block
            double d = Voxels.firstHit(eye, dir, 32, p -> absorption(level, p) >= 0.45F);
            // An escaped ray counts as the full 32 blocks, so open surroundings raise meanDist.
            if (d < 0) {
                // Only upward-facing escapes count as sky.
                if (dir.y > 0.2) sky++;
                sumDist += 32;
            } else {
                hits++;
                sumDist += d;
            }
        }
        float enclosed = (float) hits / PROBES.length;
        float meanDist = (float) (sumDist / PROBES.length);
        boolean water = camera.getFluidInCamera() == FogType.WATER;
        // A fully enclosed room with a mean distance of 5 gives 0.35 + 0.55 + 1.8 = 2.7 seconds of
        // decay.
        float newDecay = 0.35F + meanDist * 0.11F + enclosed * enclosed * 1.8F;
        float newGain = enclosed * enclosed * 0.55F * (sky > 3 ? 0.4F : 1.0F); // quieter when partly under open sky
        float newRefl = enclosed * 0.9F * Math.max(0.2F, 1.0F - meanDist / 24F);
        if (water) {
            newDecay = 1.5F; newGain = 0.5F; newRefl = 0.3F;
        }
        // Each probe moves 35 % of the way to the target, which smooths sudden changes in the
        // room.
        decay += (newDecay - decay) * 0.35F;
        reverbGain += (newGain - reverbGain) * 0.35F;
        reflections += (newRefl - reflections) * 0.35F;
        // Not eased, so the underwater filtering switches at once.
        underwater = water ? 1F : 0F;
        // Not applied to OpenAL here; the next onPlay pushes the values.
        envVersion++;
    }

    private static float clamp(float v, float lo, float hi) {
        return v < lo ? lo : v > hi ? hi : v;
    }
}
