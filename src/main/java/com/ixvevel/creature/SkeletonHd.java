/*
 * Renders skeletons with a model built from HdParts loaded under "skeleton", adding a jaw bone and
 * code-driven motion on top of the vanilla SkeletonModel pose. Each frame setupAnim lets the
 * vanilla animation run first, then adjusts it: burst jaw chatter, a hurt-driven rattle of head,
 * body and arms, and a walking bob. The Renderer hands the entity to a plain SkeletonRenderer
 * whenever HdParts.far returns true, and otherwise draws the HD model with TEXTURE.
 */
package com.ixvevel.creature;

import com.ixvevel.IxveVel;
import com.ixvevel.anim.Procedural;
import com.ixvevel.model.HdParts;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Skeleton;

/** High-detail skeleton: code owns the jaw chatter (more of it when aggressive), the rattling shake
 *  that grows while it is hurt, and the bob/sway as it walks. Far away it falls back to the vanilla renderer. */
public final class SkeletonHd {
    private SkeletonHd() {}

    public static final ResourceLocation TEXTURE = IxveVel.id("textures/entity/skeleton/skeleton.png");

    public static final class Model extends SkeletonModel<Skeleton> {
        private final ModelPart jaw;

        private Model(HdParts parts) {
            super(parts.root());
            this.jaw = parts.get("jaw");
        }

        public static Model hd(ResourceManager resources) {
            return new Model(new HdParts(resources, "skeleton"));
        }

        @Override
        public void setupAnim(Skeleton skeleton, float limbSwing, float limbSwingAmount, float ageInTicks,
                              float netHeadYaw, float headPitch) {
            super.setupAnim(skeleton, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            jaw.resetPose();
            int seed = Procedural.seed(skeleton);
            // limbSwingAmount can exceed 1, so it is capped to keep the walk sway and bob within
            // their full-stride size.
            float amount = Math.min(limbSwingAmount, 1f);
            float phase = limbSwing * 0.6662f;
            // The last argument is 0.6 while the skeleton is aggressive and 0.25 otherwise.
            float chatter = Procedural.bout(seed, ageInTicks, 70f, skeleton.isAggressive() ? 0.6f : 0.25f);
            // Chatter comes in bursts; being hurt opens the jaw further on top of it.
            float hurt = skeleton.hurtTime > 0 ? skeleton.hurtTime / 10f : 0f;
            // Negative sine values clamp to 0, so chatter only opens the jaw. At hurtTime 10, hurt
            // is 1 and adds 0.5 rad. The 0.03 keeps the jaw slightly parted.
            jaw.xRot = Math.max(0f, Mth.sin(ageInTicks * 2.6f) * 0.16f * chatter) + 0.5f * hurt + 0.03f;
            // While hurt, head, body and arms shake with a strength that grows with hurt².
            float rattle = hurt * hurt;
            // Squaring makes the shake fade faster than the jaw: at hurt 0.5 the rattle is 0.25.
            head.zRot = Procedural.noise(seed + 1, ageInTicks / 50f) * 0.16f
                    + Mth.sin(ageInTicks * 3.7f) * 0.10f * rattle;
            body.zRot = Mth.sin(phase) * 0.05f * amount + Mth.sin(ageInTicks * 4.3f) * 0.05f * rattle;
            // The arm terms add onto the vanilla arm pose. Opposite signs and different speeds
            // keep the two arms out of step.
            rightArm.zRot += Mth.sin(ageInTicks * 5.1f) * 0.12f * rattle;
            leftArm.zRot -= Mth.sin(ageInTicks * 4.6f) * 0.12f * rattle;
            // The absolute sine peaks twice per stride cycle, lifting the head by at most 0.5 at
            // full walk.
            head.y = Math.abs(Mth.sin(phase)) * 0.5f * amount;
            // This runs after every head change so the hat layer follows the final head pose.
            hat.copyFrom(head);
        }
    }

    public static final class Renderer extends SkeletonRenderer<Skeleton> {
        private final EntityRenderer<Skeleton> fallback;

        public Renderer(EntityRendererProvider.Context context) {
            super(context, ModelLayers.SKELETON_INNER_ARMOR, ModelLayers.SKELETON_OUTER_ARMOR, Model.hd(context.getResourceManager()));
            this.fallback = new SkeletonRenderer<>(context);
        }

        @Override
        public void render(Skeleton entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
            // Returning here skips the HD model entirely for this frame.
            if (HdParts.far(this.entityRenderDispatcher, entity)) {
                fallback.render(entity, yaw, partialTick, pose, buffer, light);
                return;
            }
            super.render(entity, yaw, partialTick, pose, buffer, light);
        }

        @Override
        public ResourceLocation getTextureLocation(Skeleton entity) {
            return TEXTURE;
        }
    }
}
