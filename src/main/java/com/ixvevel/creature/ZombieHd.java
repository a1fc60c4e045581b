package com.ixvevel.creature;

import com.ixvevel.IxveVel;
import com.ixvevel.anim.Procedural;
import com.ixvevel.model.HdParts;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.AbstractZombieRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Zombie;

/** High-detail zombie: code owns the slack JAW (snapping a bite when it attacks), the shambling gait,
 *  the lopsided head, the out-of-step arm drift, and the heavy-lidded blink. */
public final class ZombieHd {
    private ZombieHd() {}

    public static final ResourceLocation TEXTURE = IxveVel.id("textures/entity/zombie/zombie.png");

    public static final class Model extends ZombieModel<Zombie> {
        private final ModelPart jaw;
        private final ModelPart lidL;
        private final ModelPart lidR;

        private Model(ModelPart root, HdParts parts) {
            super(root);
            // Armor models are built without HD parts, so these are null for them, and setupAnim
            // stops after the base pose.
            this.jaw = parts == null ? null : parts.get("jaw");
            this.lidL = parts == null ? null : parts.get("left_eyelid");
            this.lidR = parts == null ? null : parts.get("right_eyelid");
        }

        public static Model hd(ResourceManager resources) {
            HdParts parts = new HdParts(resources, "zombie");
            return new Model(parts.root(), parts);
        }

        @Override
        public void setupAnim(Zombie zombie, float limbSwing, float limbSwingAmount, float ageInTicks,
                              float netHeadYaw, float headPitch) {
            super.setupAnim(zombie, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // When the model has no HD parts, none of the extra animation below runs.
            if (jaw == null) return;
            jaw.resetPose();
            lidL.resetPose();
            lidR.resetPose();
            int seed = Procedural.seed(zombie);
            float amount = Math.min(limbSwingAmount, 1f);
            float phase = limbSwing * 0.6662f;

            // The shamble: an uneven stride and a leaning, rocking body.
            rightLeg.xRot *= 0.55f;
            rightLeg.yRot = 0.12f; // right leg twisted
            leftLeg.xRot *= 1.1f; // a heavier drag-stride
            body.zRot = Mth.sin(phase) * 0.07f * amount + 0.04f;
            body.xRot = 0.10f + 0.06f * amount;

            // Lopsided head swaying off the step.
            head.zRot = 0.18f + Procedural.noise(seed, ageInTicks / 40f) * 0.12f;
            head.x = Mth.sin(phase) * 0.4f * amount;
            head.xRot += Procedural.noise(seed + 1, ageInTicks / 30f) * 0.08f;
            // The hat is copied after all head changes, so it follows the lean and sway.
            hat.copyFrom(head);

            // Arms: slack, drifting a beat out of step.
            rightArm.zRot += Mth.sin(phase + 0.5f) * 0.08f * amount;
            leftArm.zRot += Mth.sin(phase + 2.1f) * 0.08f * amount;

            // The jaw hangs slack with a slow drift and snaps on the attack swing.
            float slack = 0.18f + (Procedural.noise(seed + 2, ageInTicks / 25f) * 0.5f + 0.5f) * 0.22f;
            // attackTime runs from 0 to 1, so this sine opens over the first half of the swing and
            // goes negative over the second half, pulling the jaw shut.
            float bite = attackTime > 0 ? Mth.sin(attackTime * Mth.PI * 2f) : 0f;
            // The jaw is clamped at 0 so the bite never closes it past its rest pose. The slack
            // alone ranges from 0.18 to 0.40.
            jaw.xRot = Math.max(0f, slack + bite * 0.35f);

            // Heavy lids that never fully open; the right one hangs lower.
            float lid = 0.45f + 0.55f * Procedural.blink(seed, ageInTicks, 140f);
            lidL.yScale = lid;
            // Capped at 1 so the lower right lid never scales past full size.
            lidR.yScale = Math.min(1f, lid + 0.12f);
        }
    }

    public static final class Renderer extends AbstractZombieRenderer<Zombie, Model> {
        private final EntityRenderer<Zombie> fallback;

        public Renderer(EntityRendererProvider.Context context) {
            super(context, Model.hd(context.getResourceManager()),
                    armor(context, true), armor(context, false));
            this.fallback = new ZombieRenderer(context);
        }

        // Armor models use the vanilla baked layers, without HD parts.
        private static Model armor(EntityRendererProvider.Context c, boolean inner) {
            return new Model(c.bakeLayer(inner ? ModelLayers.ZOMBIE_INNER_ARMOR : ModelLayers.ZOMBIE_OUTER_ARMOR), null);
        }

        @Override
        public void render(Zombie entity, float yaw, float partialTick, PoseStack pose,
                           MultiBufferSource buffer, int light) {
            // Far away, the vanilla zombie renderer is used instead.
            if (HdParts.far(this.entityRenderDispatcher, entity)) {
                fallback.render(entity, yaw, partialTick, pose, buffer, light);
                return;
            }
            super.render(entity, yaw, partialTick, pose, buffer, light);
        }

        @Override
        public ResourceLocation getTextureLocation(Zombie entity) {
            return TEXTURE;
        }
    }
}
