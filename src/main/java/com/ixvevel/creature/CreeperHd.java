/*
 * Draws the creeper with an HdModel named "creeper". The model caches the swelling in
 * prepareMobModel, and setupAnim reads it in the same frame, so that order matters. setupAnim
 * poses a diagonal-pair gait, head look with noise, breathing and nine frills that flutter and
 * spread as the creeper swells. The renderer also scales the whole body and flashes it white
 * during the swell. A Power layer draws a second model instance with the energy swirl texture
 * while the creeper is powered.
 */
package com.ixvevel.creature;

import com.ixvevel.IxveVel;
import com.ixvevel.anim.Procedural;
import com.ixvevel.model.HdMobRenderer;
import com.ixvevel.model.HdModel;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Set;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EnergySwirlLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Creeper;

/** Creeper z HD modelem, frędzlami reagujacymi na puchniecie i warstwa naladowania (creeper_armor). */
public final class CreeperHd {
    private CreeperHd() {}

    public static final ResourceLocation TEXTURE = IxveVel.id("textures/entity/creeper/creeper.png");
    private static final ResourceLocation POWER = ResourceLocation.withDefaultNamespace(
            "textures/entity/creeper/creeper_armor.png");

    public static final class Model extends HdModel<Creeper> {
        private final ModelPart head, body;
        private final ModelPart[] legs = new ModelPart[4];
        private final ModelPart[] frills = new ModelPart[9];
        /**
         * This holds the swelling for the current partial tick. prepareMobModel writes it and
         * setupAnim reads it for the frills and shaking.
         */
        private float swell;

        public Model(ResourceManager rm) {
            super(rm, "creeper", Set.of("head"), 0.6f, 0.8f);
            this.head = part("head");
            this.body = part("body");
            // The order is right_hind, left_hind, right_front, left_front, so indices 0 and 3 form
            // one diagonal pair and 1 and 2 the other.
            String[] names = {"right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg"};
            for (int i = 0; i < 4; i++) {
                legs[i] = part(names[i]);
            }
            // Frędzle w trzech rzedach: prawy, lewy i tylny
            for (int r = 0; r < 3; r++) {
                frills[r * 3] = part("frill_right_" + r);
                frills[r * 3 + 1] = part("frill_left_" + r);
                frills[r * 3 + 2] = part("frill_back_" + r);
            }
        }

        public void prepareMobModel(Creeper e, float pos, float speed, float pt) {
            this.swell = e.getSwelling(pt);
        }

        public void setupAnim(Creeper e, float pos, float speed, float t, float yaw, float pitch) {
            resetPose();
            int seed = Procedural.seed(e);
            float walk = Math.min(speed * 1.4f, 1.0f);
            float ph = pos * 0.6662f;
            // The diagonal pairs swing in antiphase, giving a trot. At full walk each leg swings
            // up to 0.9 rad.
            legs[0].xRot = Mth.cos(ph) * 0.9f * walk;
            legs[1].xRot = Mth.cos(ph + Mth.PI) * 0.9f * walk;
            legs[2].xRot = Mth.cos(ph + Mth.PI) * 0.9f * walk;
            legs[3].xRot = Mth.cos(ph) * 0.9f * walk;
            for (int i = 0; i < 4; i++) {
                float off = (i == 0 || i == 3) ? 0.0f : Mth.PI;
                // The off value repeats the pairing used for xRot, so a leg lifts, by up to 0.7,
                // only during its own forward half of the cycle.
                legs[i].y -= Math.max(0f, Mth.sin(ph + off)) * 0.7f * walk;
            }
            body.zRot = Mth.sin(ph) * 0.06f * walk;
            body.xRot = 0.08f * walk;

            // Idle head noise is weighted by 1 - walk and fades when moving. The roll copies 0.6
            // of the body sway.
            head.yRot = yaw * Mth.DEG_TO_RAD + Procedural.noise(seed, t / 60.0f) * 0.12f * (1 - walk);
            head.xRot = pitch * Mth.DEG_TO_RAD + Procedural.noise(seed + 1, t / 80.0f) * 0.06f;
            head.zRot = body.zRot * 0.6f;
            head.z -= 0.9f * walk; // glowa wysuwa sie do przodu w ruchu

            // Oddech
            float breathe = Mth.sin(t * 0.09f);
            body.xScale = body.zScale = 1.0f + breathe * 0.015f;

            // Frędzle: drganie w spoczynku + rozchylanie przy puchnieciu
            for (int i = 0; i < frills.length; i++) {
                float flutter = Procedural.noise(seed + 10 + i, t / 12.0f) * 0.05f;
                float side = i % 3 == 0 ? 1f : (i % 3 == 1 ? -1f : 0f);
                float back = i % 3 == 2 ? -1f : 0f;
                frills[i].zRot = side * (flutter + swell * 0.9f);
                frills[i].xRot = back * (flutter + swell * 0.9f);
            }

            // k = swell², so the shake stays faint early: swell 0.5 gives head pitch jitter up to
            // 0.02 rad, and swell 1 gives 0.08. The head also dips by 0.3 rad at full swell.
            if (swell > 0.0f) {
                // Drżenie wzrasta kwadratowo
                float k = swell * swell;
                head.xRot += Mth.sin(t * 5.1f) * 0.08f * k;
                head.zRot += Mth.sin(t * 6.3f) * 0.1f * k;
                body.zRot += Mth.sin(t * 4.7f) * 0.06f * k;
                head.xRot -= 0.3f * swell;
            }
        }
    }

    public static final class Renderer extends HdMobRenderer<Creeper, Model> {
        public Renderer(EntityRendererProvider.Context ctx) {
            super(ctx, new Model(ctx.getResourceManager()), 0.5f, CreeperRenderer::new);
            // The layer gets its own Model instance, built from the same resource manager, rather
            // than the body model.
            addLayer(new Power(this, new Model(ctx.getResourceManager())));
        }

        @Override
        protected void scale(Creeper e, PoseStack poses, float pt) {
            float puff = e.getSwelling(pt);
            // The flash wobble uses the unclamped swelling. It widens x and z and shrinks y by the
            // same factor, up to ±1% of puff.
            float flash = 1.0f + Mth.sin(puff * 100.0f) * puff * 0.01f;
            puff = Mth.clamp(puff, 0.0f, 1.0f);
            // Clamping and squaring twice gives puff⁴. Puff 0.5 scales x and z by about 1.025, and
            // full puff by 1.4 (y by 1.1).
            puff *= puff;
            puff *= puff;
            poses.scale((1.0f + puff * 0.4f) * flash, (1.0f + puff * 0.1f) / flash, (1.0f + puff * 0.4f) * flash);
        }

        @Override
        protected float getWhiteOverlayProgress(Creeper e, float pt) {
            float puff = e.getSwelling(pt);
            // The overlay alternates in steps of 0.1 of swelling. Puff 0.15 gives 0.5, 0.25 gives
            // 0, and 0.75 gives 0.75.
            return (int) (puff * 10.0f) % 2 == 0 ? 0.0f : Mth.clamp(puff, 0.5f, 1.0f);
        }

        public ResourceLocation getTextureLocation(Creeper e) { return TEXTURE; }
    }

    /** Warstwa naladowania rysowana na osobnym HD modelu */
    static final class Power extends EnergySwirlLayer<Creeper, Model> {
        private final Model model;

        Power(RenderLayerParent<Creeper, Model> parent, Model model) {
            super(parent);
            this.model = model;
        }

        @Override
        protected float xOffset(float t) { return t * 0.01f; }

        @Override
        protected ResourceLocation getTextureLocation() { return POWER; }

        @Override
        protected EntityModel<Creeper> model() { return model; }

        @Override
        public void render(PoseStack poses, MultiBufferSource buf, int light, Creeper e,
                           float pos, float speed, float pt, float t, float yaw, float pitch) {
            // The layer returns before pushing, so unpowered creepers cost nothing and the pose
            // stack is left untouched.
            if (!e.isPowered()) return;
            poses.pushPose();
            // Lekkie powiekszenie wokol punktu na wysokosci 0.75
            poses.translate(0.0f, 0.75f, 0.0f);
            poses.scale(1.1f, 1.06f, 1.1f);
            poses.translate(0.0f, -0.75f, 0.0f);
            super.render(poses, buf, light, e, pos, speed, pt, t, yaw, pitch);
            poses.popPose();
        }
    }
}
