/*
 * Draws the axolotl with a part tree that HdParts loads under the key "axolotl", built on vanilla
 * AxolotlModel animation, and hands the whole render to a vanilla AxolotlRenderer when HdParts.far
 * reports the entity as far away. Model.setupAnim runs the base animation first. It then animates
 * the extra tail segments from the base tail's yaw, adds gill sway and drives the eyelids from a
 * per-entity blink. The renderer picks a texture from the variant name.
 */
package com.ixvevel.creature;

import com.ixvevel.IxveVel;
import com.ixvevel.anim.Procedural;
import com.ixvevel.model.HdParts;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.AxolotlModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.AxolotlRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.axolotl.Axolotl;

/** Aksolotl z HD modelem; z daleka rysowany vanillowym rendererem. */
public final class AxolotlHd {
    private AxolotlHd() {}

    public static final class Model extends AxolotlModel<Axolotl> {
        /**
         * The tail field is read only after super.setupAnim has posed it, so the two extra
         * segments can follow its yaw.
         */
        private final ModelPart tailMid, tailTip, lidL, lidR, gillsTop, gillsL, gillsR, tail;

        private Model(HdParts p) {
            super(p.root());
            this.tail = p.get("tail");
            this.tailMid = p.get("tail_mid");
            this.tailTip = p.get("tail_tip");
            this.lidL = p.get("left_eyelid");
            this.lidR = p.get("right_eyelid");
            this.gillsTop = p.get("top_gills");
            this.gillsL = p.get("left_gills");
            this.gillsR = p.get("right_gills");
        }

        public static Model hd(ResourceManager rm) { return new Model(new HdParts(rm, "axolotl")); }

        public void setupAnim(Axolotl e, float pos, float speed, float t, float yaw, float pitch) {
            super.setupAnim(e, pos, speed, t, yaw, pitch);
            // Only the mod's extra parts are reset, because super.setupAnim already poses the
            // vanilla parts and the gill offsets below are added on top of that pose.
            tailMid.resetPose();
            tailTip.resetPose();
            lidL.resetPose();
            lidR.resetPose();

            int seed = Procedural.seed(e);
            // The strong stroke needs both water or a bubble column and speed above 0.05.
            // Otherwise the tail only sways slowly, even in water.
            boolean swim = e.isInWaterOrBubble() && speed > 0.05f;
            float tempo = swim ? 0.9f : 0.25f;
            float amp = swim ? 0.45f : 0.12f;
            // Each segment lags one more radian and the tip swings 1.3x wider. Swimming at t = 10
            // gives sin(8) ≈ 0.99, so tailMid ≈ 0.445 plus half the base yaw.
            tailMid.yRot = Mth.sin(t * tempo - 1.0f) * amp + tail.yRot * 0.5f;
            tailTip.yRot = Mth.sin(t * tempo - 2.0f) * amp * 1.3f + tail.yRot * 0.3f;

            // Skrzela falujace leniwie
            float gill = Mth.sin(t * 0.35f) * 0.06f;
            gillsTop.xRot += gill;
            gillsL.zRot += gill;
            gillsR.zRot -= gill;

            float blink = Procedural.blink(seed, t, 120.0f);
            // At blink 0 the lids are squashed to 0.05 of their height, and at blink 1 they reach
            // full 1.0.
            lidL.yScale = lidR.yScale = 0.05f + blink * 0.95f;
            // Below 0.02 the lids are hidden, so no near-flat sliver is drawn over the eyes.
            lidL.visible = lidR.visible = blink > 0.02f;
        }
    }

    public static final class Renderer extends MobRenderer<Axolotl, Model> {
        private final EntityRenderer<Axolotl> fallback;

        public Renderer(EntityRendererProvider.Context ctx) {
            // The 0.5 is the MobRenderer shadow radius. The vanilla renderer is built once here
            // and reused for every far draw.
            super(ctx, Model.hd(ctx.getResourceManager()), 0.5f);
            this.fallback = new AxolotlRenderer(ctx);
        }

        @Override
        public void render(Axolotl e, float yaw, float pt, PoseStack poses, MultiBufferSource buf, int light) {
            // When far, the vanilla renderer draws the entity and this renderer returns at once,
            // so the HD model is not posed or drawn.
            if (HdParts.far(entityRenderDispatcher, e)) {
                fallback.render(e, yaw, pt, poses, buf, light);
                return;
            }
            super.render(e, yaw, pt, poses, buf, light);
        }

        @Override
        public ResourceLocation getTextureLocation(Axolotl e) {
            // The variant "lucy" maps to the unsuffixed axolotl.png, and any other name, such as
            // "wild", maps to axolotl_wild.png in the mod namespace.
            String v = e.getVariant().getName();
            return IxveVel.id("textures/entity/axolotl/axolotl"
                    + (v.equals("lucy") ? "" : "_" + v) + ".png");
        }
    }
}
