/*
 * Draws the frog with an HdModel named "frog", posed by vanilla FrogAnimation keyframes through
 * animate and animateWalk, with FrogRenderer::new handed to HdMobRenderer. Procedural touches are
 * layered on top: a pulsing throat sac on land while not croaking, gentle body breathing, and
 * blinks that sink and flatten the eyes. The renderer picks one of three textures by matching
 * words in the variant's texture path.
 */
package com.ixvevel.creature;

import com.ixvevel.IxveVel;
import com.ixvevel.anim.Procedural;
import com.ixvevel.model.HdMobRenderer;
import com.ixvevel.model.HdModel;

import java.util.Set;

import net.minecraft.client.animation.definitions.FrogAnimation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.FrogRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.frog.Frog;

/** Zaba z HD modelem i vanillowymi animacjami. */
public final class FrogHd {
    private FrogHd() {}

    public static final class Model extends HdModel<Frog> {
        /**
         * These part lookups are field initializers, so Java runs them after super(rm, "frog",
         * ...) returns, once the model's parts exist.
         */
        private final ModelPart croaking = part("croaking_body");
        private final ModelPart eyeL = part("left_eye");
        private final ModelPart eyeR = part("right_eye");
        private final ModelPart body = part("body");

        public Model(ResourceManager rm) { super(rm, "frog", Set.of(), 1.0f, 1.0f); }

        public void setupAnim(Frog e, float pos, float speed, float t, float yaw, float pitch) {
            // The pose is reset first so the keyframe animations below start from rest. Swim or
            // walk is chosen by water, with different third arguments.
            resetPose();
            animate(e.jumpAnimationState, FrogAnimation.FROG_JUMP, t);
            animate(e.croakAnimationState, FrogAnimation.FROG_CROAK, t);
            animate(e.tongueAnimationState, FrogAnimation.FROG_TONGUE, t);
            if (e.isInWaterOrBubble()) {
                animateWalk(FrogAnimation.FROG_SWIM, pos, speed, 1.0f, 2.5f);
            } else {
                animateWalk(FrogAnimation.FROG_WALK, pos, speed, 1.5f, 2.5f);
            }
            animate(e.swimIdleAnimationState, FrogAnimation.FROG_IDLE_WATER, t);

            boolean croakingNow = e.croakAnimationState.isStarted();
            int seed = Procedural.seed(e);
            // On land while not croaking, the sac is forced visible and pulses. Its yScale runs
            // 0.25..0.55 and xScale 0.8..0.88, shifted 0.35 along y. In water it shows only during
            // a croak.
            if (!croakingNow && !e.isInWaterOrBubble()) {
                // Poza rechotaniem na ladzie worek lekko pulsuje
                croaking.visible = true;
                float breathe = 0.5f + 0.5f * Mth.sin(t * 1.3f);
                croaking.yScale = 0.25f + breathe * 0.3f;
                croaking.xScale = 0.8f + breathe * 0.08f;
                croaking.y -= 0.35f;
            } else {
                croaking.visible = croakingNow;
            }

            // Lekkie oddychanie cielem
            float breath = Mth.sin(t * 0.12f);
            // This multiplies rather than assigns, so any scale the keyframes set earlier is kept.
            body.yScale *= 1.0f + breath * 0.02f;

            // Mruganie chowajac oczy w czaszke
            float blink = Procedural.blink(seed, t, 110.0f);
            // At blink 1 each eye moves 1.1 units along y and shrinks to 55% height.
            eyeL.y += blink * 1.1f;
            eyeR.y += blink * 1.1f;
            eyeL.yScale *= 1.0f - blink * 0.45f;
            eyeR.yScale *= 1.0f - blink * 0.45f;
        }
    }

    public static final class Renderer extends HdMobRenderer<Frog, Model> {
        private static final ResourceLocation TEMPERATE = IxveVel.id("textures/entity/frog/frog.png");
        private static final ResourceLocation WARM = IxveVel.id("textures/entity/frog/frog_warm.png");
        private static final ResourceLocation COLD = IxveVel.id("textures/entity/frog/frog_cold.png");

        public Renderer(EntityRendererProvider.Context ctx) {
            super(ctx, new Model(ctx.getResourceManager()), 0.3f, FrogRenderer::new);
        }

        public ResourceLocation getTextureLocation(Frog e) {
            // The choice rests on the variant's texture path. "warm" is tested before "cold", and
            // any path matching neither falls back to the temperate texture.
            String key = e.getVariant().value().texture().getPath();
            if (key.contains("warm")) return WARM;
            if (key.contains("cold")) return COLD;
            return TEMPERATE;
        }
    }
}
