/*
 * Draws the cow with an HdModel named "cow" and poses it procedurally each frame, with
 * CowRenderer::new handed to HdMobRenderer. setupAnim resets the pose and then blends several
 * layers. A walk factor from limb speed drives the gait, and the idle motions fade as it rises. A
 * per-entity seed keeps each cow's noise, chewing bouts, tail flicks, ear twitches and blinks out
 * of step with others. hurtTime adds a flinch to the ears, eyelids and head.
 */
package com.ixvevel.creature;

import com.ixvevel.IxveVel;
import com.ixvevel.anim.Procedural;
import com.ixvevel.model.HdMobRenderer;
import com.ixvevel.model.HdModel;

import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.CowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.Cow;

/** Krowa z HD modelem. */
public final class CowHd {
    private CowHd() {}

    public static final ResourceLocation TEXTURE = IxveVel.id("textures/entity/cow/cow.png");

    public static final class Model extends HdModel<Cow> {
        private final ModelPart head, body, jaw, tail, tailMid, tailTip, earL, earR, lidL, lidR, hornL, hornR;
        private final ModelPart[] legs = new ModelPart[4], shins = new ModelPart[4];
        /**
         * These are per-leg phase offsets in the same order as names: right_hind 0, right_front
         * π/2, left_hind π, left_front 3π/2. The legs lift a quarter cycle apart, giving a
         * four-beat walk.
         */
        private static final float[] PHASE = {(float) Math.PI, (float) (Math.PI * 1.5), 0.0f, (float) (Math.PI / 2)};
        /**
         * This is true at indices 0 and 2, the two hind legs in names order, whose shins bend the
         * opposite way to the front ones.
         */
        private static final boolean[] HIND = {true, false, true, false};

        public Model(ResourceManager rm) {
            super(rm, "cow", Set.of("head"), 0.55f, 0.80f);
            this.head = part("head");
            this.body = part("body");
            this.jaw = part("jaw");
            this.tail = part("tail");
            this.tailMid = part("tail_mid");
            this.tailTip = part("tail_tip");
            this.earL = part("left_ear");
            this.earR = part("right_ear");
            this.lidL = part("left_eyelid");
            this.lidR = part("right_eyelid");
            this.hornL = part("left_horn");
            this.hornR = part("right_horn");
            // This order must match PHASE and HIND, since all three arrays share the index i.
            String[] names = {"left_hind", "left_front", "right_hind", "right_front"};
            for (int i = 0; i < 4; i++) {
                legs[i] = part(names[i] + "_leg");
                shins[i] = part(names[i] + "_shin");
            }
        }

        public void setupAnim(Cow e, float pos, float speed, float t, float yaw, float pitch) {
            // Several steps below add to y, zRot and xRot with += or -=. They rely on each part
            // starting from its rest pose every frame.
            resetPose();
            hornL.visible = hornR.visible = !young;
            int seed = Procedural.seed(e);
            // Speed is scaled by 1.3 and capped at 1. Speed 0.5 gives 0.65, and any speed from
            // about 0.77 up gives a full walk.
            float walk = Math.min(speed * 1.3f, 1.0f);
            float ph = pos * 0.6662f;

            // Chod: kazda noga z wlasna faza, golen zgina sie przy unoszeniu
            for (int i = 0; i < 4; i++) {
                float s = ph + PHASE[i];
                legs[i].xRot = Mth.cos(s) * 0.62f * walk;
                // Only the positive half of the sine counts, so each leg rises for half its cycle.
                // At s = π/2 with walk 1, the leg lifts 0.6 and the shin bends -0.75 hind or 0.95
                // front.
                float lift = Math.max(0f, Mth.sin(s)) * walk;
                shins[i].xRot = (HIND[i] ? -0.75f : 0.95f) * lift;
                legs[i].y -= lift * 0.6f;
            }
            // Taking the absolute value makes the body bob twice per stride and never dip below
            // rest. The peak is 0.45 at full walk, and the head gets the same bob.
            float bob = Math.abs(Mth.sin(ph)) * 0.45f * walk;
            body.y += bob;
            body.zRot = Mth.sin(ph) * 0.035f * walk;
            body.xRot = Mth.sin(ph * 2.0f) * 0.012f * walk;

            // Oddech
            float breathe = Mth.sin(t * (0.11f + (0.08f * walk)));
            body.xScale = 1.0f + breathe * 0.012f;
            body.yScale = 1.0f + breathe * 0.008f;

            head.y += bob;
            // The look pitch comes in degrees and is converted. A stride nod is added, and the
            // idle noise is weighted by 1 - walk, so it vanishes at full walk.
            head.xRot = pitch * Mth.DEG_TO_RAD
                    + Mth.sin(ph * 2.0f) * 0.07f * walk
                    + Procedural.noise(seed, t / 90.0f) * 0.08f * (1.0f - walk);
            head.yRot = yaw * Mth.DEG_TO_RAD + Procedural.noise(seed + 1, t / 70.0f) * 0.1f * (1.0f - walk);
            head.zRot = Procedural.noise(seed + 2, t / 120.0f) * 0.05f;

            // Przezuwanie
            float chew = Procedural.bout(seed + 3, t, 260.0f, 0.55f) * (1.0f - walk);
            float jt = t * 0.75f;
            jaw.xRot = (0.5f + 0.5f * Mth.sin(jt)) * 0.11f * chew;
            jaw.yRot = Mth.sin(jt + 1.2f) * 0.05f * chew;

            // Ogon: odganianie much trzema segmentami z opoznieniem
            float flick = Procedural.bout(seed + 4, t, 90.0f, 0.35f);
            float flickPhase = t * 0.35f;
            // Each segment lags 0.9 rad behind the one before and swings wider (0.22, 0.30, 0.40),
            // so a flick travels down to the tip. The walk sway uses the same lag.
            tail.zRot = Mth.sin(flickPhase) * 0.22f * flick + Mth.sin(ph) * 0.1f * walk;
            tail.xRot += Procedural.noise(seed + 5, t / 40.0f) * 0.05f;
            tailMid.zRot = Mth.sin(flickPhase - 0.9f) * 0.30f * flick + Mth.sin(ph - 0.8f) * 0.12f * walk;
            tailTip.zRot = Mth.sin(flickPhase - 1.8f) * 0.40f * flick + Mth.sin(ph - 1.6f) * 0.15f * walk;

            // Uszy + obrazenia
            float hurt = e.hurtTime > 0 ? e.hurtTime / 10.0f : 0f;
            earR.xRot = Procedural.twitch(seed + 6, t, 70.0f) * -0.5f + hurt * 0.5f;
            earR.zRot += Procedural.noise(seed + 7, t / 50.0f) * 0.08f + hurt * 0.4f;
            earL.xRot = Procedural.twitch(seed + 8, t, 85.0f) * -0.5f + hurt * 0.5f;
            earL.zRot -= Procedural.noise(seed + 9, t / 50.0f) * 0.08f + hurt * 0.4f;

            // The larger of blink and hurt wins, so a fresh hit shuts the eyes fully (yScale 1.0).
            // At rest the lid stays at 0.08.
            float lid = Math.max(Procedural.blink(seed, t, 90.0f), hurt);
            lidR.yScale = lidL.yScale = 0.08f + 0.92f * lid;
            head.xRot -= hurt * 0.35f;
        }
    }

    public static final class Renderer extends HdMobRenderer<Cow, Model> {
        public Renderer(EntityRendererProvider.Context ctx) {
            super(ctx, new Model(ctx.getResourceManager()), 0.75f, CowRenderer::new);
        }

        public ResourceLocation getTextureLocation(Cow e) { return TEXTURE; }
    }
}
