package com.ixvevel.anim;

import com.ixvevel.FaunaConfig;
import com.ixvevel.model.HdModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Procedural whole-body life motion, derived from entity movement in world space rather than
 * the model's walking limb swing:
 *
 * <ul>
 *   <li>body banks into turns and leans into acceleration, driven by damped springs</li>
 *   <li>landing squash-and-stretch sized by downward impact speed</li>
 *   <li>whole-body hit recoil spring opposite the vanilla attack tilt</li>
 *   <li>tail/ear/head secondary motion (trailing drag, occasional ear flicks, idle head wander)</li>
 * </ul>
 */
public final class Motion {
    private Motion() {}

    /**
     * Damped spring integrated by semi-implicit Euler: velocity first, then position from the new
     * velocity. k=40, c=11 settles with almost no overshoot; 160/12 for squash bounces visibly.
     */
    static final class Spring {
        final float k, c;
        float x, v;

        Spring(float k, float c) {
            this.k = k;
            this.c = c;
        }

        void step(float target, float dt) {
            // Large dt makes this unstable, which is why update caps dt at 0.1 s.
            v += (k * (target - x) - c * v) * dt;
            x += v * dt;
        }
    }

    static final class State {
        long lastNanos;
        float lastYaw;
        boolean hasYaw;
        float yawRate;
        float lastSpeed;
        float accel;
        final Spring roll = new Spring(40, 11);
        final Spring pitch = new Spring(40, 11);
        final Spring squash = new Spring(160, 12);
        final Spring recoil = new Spring(90, 9);
        final Spring tail = new Spring(25, 5);
        boolean wasOnGround = true;
        double lastX, lastZ;
        boolean hasPos;
        double lastVy;
        int lastHurtTime;
    }

    /** Weak keys, so entities that are gone can be collected. */
    private static final Map<LivingEntity, State> STATES = new WeakHashMap<>();

    private static boolean active(LivingEntity e) {
        if (!FaunaConfig.MOTION.get() || e instanceof Player) return false;
        var mc = Minecraft.getInstance();
        if (mc.gameRenderer == null || mc.gameRenderer.getMainCamera() == null) return false;
        double max = FaunaConfig.MOTION_DISTANCE.get();
        // Squared comparison avoids a root; 40 blocks gives a limit of 1600.
        return mc.gameRenderer.getMainCamera().getPosition().distanceToSqr(e.position()) < max * max;
    }

    private static State update(LivingEntity e, float pt) {
        State s = STATES.computeIfAbsent(e, k -> new State());
        long now = System.nanoTime();
        // First sight of an entity yields dt 0, so nothing integrates until a second frame gives a
        // real interval.
        float dt = s.lastNanos == 0 ? 0 : (now - s.lastNanos) / 1e9f;
        // Calls within 0.8 ms reuse the last step, so two render layers in one frame don't
        // double-advance the springs.
        if (s.lastNanos != 0 && dt < 0.0008f) return s; // several layers per frame, one step
        s.lastNanos = now;
        dt = Math.min(dt, 0.1f);

        float yaw = Mth.rotLerp(pt, e.yBodyRotO, e.yBodyRot);
        double px = Mth.lerp(pt, e.xo, e.getX());
        double pz = Mth.lerp(pt, e.zo, e.getZ());

        float speed = s.lastSpeed;
        if (dt > 0 && s.hasPos) {
            double dx = px - s.lastX, dz = pz - s.lastZ;
            // Horizontal speed in blocks per second; a 2-block move in 0.05 s reads 40, the
            // teleport threshold.
            float frameSpeed = (float) Math.sqrt(dx * dx + dz * dz) / dt;
            if (frameSpeed > 40) {
                // Teleport: never treat this as real acceleration, and skip the turn rate
                // for this step.
                frameSpeed = 0;
                s.hasYaw = false;
            }
            // Low-pass at rate 10/s: at dt 0.05 speed moves halfway toward the new reading.
            speed = s.lastSpeed + (frameSpeed - s.lastSpeed) * Math.min(1f, dt * 10f);
            float a = (speed - s.lastSpeed) / dt;
            s.accel += (Mth.clamp(a, -20f, 20f) - s.accel) * Math.min(1f, dt * 5f);
        }
        s.lastX = px;
        s.lastZ = pz;
        s.hasPos = true;

        if (dt > 0 && s.hasYaw) {
            float rate = Mth.wrapDegrees(yaw - s.lastYaw) / dt;
            s.yawRate += (Mth.clamp(rate, -360f, 360f) - s.yawRate) * Math.min(1f, dt * 8f);
        }
        s.lastYaw = yaw;
        s.hasYaw = true;
        s.lastSpeed = speed;

        // Bank and lunge targets (degrees), scaled down by body mass; banking is weaker
        // while airborne.
        float mass = Math.max(0.35f, (float) Math.sqrt(e.getBbWidth() * e.getBbHeight()));
        float strength = FaunaConfig.MOTION_STRENGTH.get().floatValue();
        float flying = (e.onGround() || e.isInWater()) ? 1f : 0.4f;
        // Turning 180 deg/s at speed 4 gives -180*4*0.0022 = -1.58 degrees of bank before strength
        // and mass.
        float bank = Mth.clamp(-s.yawRate * Math.min(speed, 8f) * 0.0022f, -7f, 7f)
            * strength * flying / mass;
        float lunge = Mth.clamp(-s.accel * 0.35f, -5f, 5f) * strength / mass;

        double vy = e.getDeltaMovement().y;
        // lastVy is the previous frame's vertical speed, since on landing the current value is
        // already near 0; falls slower than 0.25 leave no squash.
        if (e.onGround() && !s.wasOnGround && s.lastVy < -0.25) {
            float impact = (float) Math.min(1.6, -s.lastVy * 1.8);
            s.squash.v += impact * strength / mass;
        }
        s.wasOnGround = e.onGround();
        s.lastVy = vy;
        // Fires only on the first frames of a new hit, when hurtTime has just risen near
        // hurtDuration, so one hit kicks once.
        if (e.hurtTime > s.lastHurtTime && e.hurtTime >= e.hurtDuration - 1)
            s.recoil.v += 70f * strength / mass;
        s.lastHurtTime = e.hurtTime;

        if (dt > 0) {
            s.roll.step(bank, dt);
            s.pitch.step(lunge, dt);
            s.squash.step(0, dt);
            s.recoil.step(0, dt);
            s.tail.step(Mth.clamp(s.yawRate * 0.0025f, -0.8f, 0.8f), dt);
        }
        return s;
    }

    /**
     * Body-space motion on the pose stack: bank, lunge, recoil, landing squash and breathing.
     * Skipped for dying and sleeping entities.
     */
    public static void applyBody(LivingEntity e, EntityModel<?> model,
        PoseStack pose, float pt) {
        if (e.deathTime > 0 || e.isSleeping() || !active(e)) return;
        State s = update(e, pt);
        float attack = model.attackTime > 0
            ? Mth.sin(model.attackTime * Mth.PI) : 0f;
        float pitch = s.pitch.x + s.recoil.x - attack * 6f
            * FaunaConfig.MOTION_STRENGTH.get().floatValue();
        if (Math.abs(s.roll.x) > 0.01f) pose.mulPose(Axis.ZP.rotationDegrees(s.roll.x));
        // Negated so a positive pitch tips the body backward, opposite the attack lean it
        // subtracts.
        if (Math.abs(pitch) > 0.01f) pose.mulPose(Axis.XP.rotationDegrees(-pitch));

        // Clamped so a hard landing never scales the body by more than 25 percent.
        float sq = Mth.clamp(s.squash.x, -0.25f, 0.25f);
        // Breathing only for vanilla models; HD models animate their own.
        float breath = model instanceof HdModel ? 0f
            : Mth.sin((e.tickCount + pt) * 0.13f + e.getId()) * 0.006f;
        if (Math.abs(sq) > 0.001f || breath != 0f) {
            // Volume is roughly kept: squashing lowers height while widening x and z by half as
            // much.
            float y = 1f - sq + breath;
            float xz = 1f + sq * 0.5f + breath * 0.6f;
            pose.scale(xz, y, xz);
        }
    }

    /** Rotation of a part before applyParts changed it. */
    private record Saved(ModelPart part, float x, float y, float z) {}

    /**
     * Shared static buffer; applyParts and restoreParts must pair on one thread per model render,
     * or rotations from one entity leak to the next.
     */
    private static final ArrayList<Saved> UNDO = new ArrayList<>();

    /** Puts back the rotations changed by applyParts, newest first. */
    public static void restoreParts() {
        for (int i = UNDO.size() - 1; i >= 0; i--) {
            Saved sv = UNDO.get(i);
            sv.part().xRot = sv.x();
            sv.part().yRot = sv.y();
            sv.part().zRot = sv.z();
        }
        UNDO.clear();
    }

    /**
     * Part-space motion (tail, ears, head), undone by restoreParts. Only vanilla
     * models with a detected rig; HD models are skipped.
     */
    public static void applyParts(LivingEntity e, EntityModel<?> model,
        float ageInTicks) {
        // Cleared first so an early return leaves nothing for restoreParts to reset.
        UNDO.clear();
        if (model instanceof HdModel
            || e.deathTime > 0 || !active(e)) return;
        State s = STATES.get(e);
        // Only update creates state, so parts move only after applyBody has run for this entity.
        if (s == null) return;
        List<Rig.Entry> rig = Rig.of(model);
        if (rig.isEmpty()) return;
        int seed = e.getId() * 31;
        // 1 at rest, 0 at speed 3 or faster, fading the head wander while walking.
        float idle = 1f - Mth.clamp(s.lastSpeed / 3f, 0f, 1f);
        float strength = FaunaConfig.MOTION_STRENGTH.get().floatValue();
        for (Rig.Entry entry : rig) {
            var p = entry.part();
            UNDO.add(new Saved(p, p.xRot, p.yRot, p.zRot));
            switch (entry.role()) {
                case TAIL -> p.yRot += -s.tail.x * strength
                    + Mth.sin(ageInTicks * 0.09f + seed) * 0.08f * strength;
                case EAR -> {
                    // Occasional flick, not a constant wag.
                    float flick = Procedural.twitch(seed + entry.side(), ageInTicks, 80f);
                    p.zRot += flick * 0.35f * entry.side() * strength;
                }
                case HEAD -> {
                    // Heads wander only when standing still.
                    p.xRot += Procedural.noise(seed + 3, ageInTicks / 80f) * 0.06f * idle * strength;
                    p.zRot += Procedural.noise(seed + 4, ageInTicks / 110f) * 0.05f * idle * strength;
                }
            }
        }
    }
}
