// Stand-in for Minecraft's LivingEntityRenderer: poses the model in body space and draws it, then its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight) {
        poseStack.pushPose();
        model.attackTime = entity.getAttackAnim(partialTick);
        model.young = entity.isBaby();
        float bodyYaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headYaw = Mth.wrapDegrees(Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot) - bodyYaw);
        float scale = entity.getScale();
        poseStack.scale(scale, scale, scale);
        float age = entity.tickCount + partialTick;
        setupRotations(entity, poseStack, age, bodyYaw, partialTick, scale);
        // Model space is upside down and 1.5 blocks up from the feet.
        poseStack.scale(-1f, -1f, 1f);
        scale(entity, poseStack, partialTick);
        poseStack.translate(0f, -1.501f, 0f);
        float limbSpeed = Math.min(entity.walkAnimation.speed(partialTick), 1f);
        float limbPos = entity.walkAnimation.position(partialTick);
        model.prepareMobModel(entity, limbPos, limbSpeed, partialTick);
        // Head pitch is passed as 0 here, where Minecraft passes the entity's interpolated x
        // rotation.
        model.setupAnim(entity, limbPos, limbSpeed, age, headYaw, 0f);
        // An invisible entity is skipped entirely, while Minecraft still draws it translucent when
        // the player can see it.
        if (!entity.isInvisible()) {
            int overlay = getOverlayCoords(entity, getWhiteOverlayProgress(entity, partialTick));
            model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(getTextureLocation(entity))),
                    packedLight, overlay, -1);
        }
        // Layers run for every entity here, where Minecraft skips them for spectators.
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, buffer, packedLight, entity, limbPos, limbSpeed, partialTick, age, headYaw, 0f);
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /** Turns the pose to the body's yaw, and tips a dying creature over. */
    protected void setupRotations(T entity, PoseStack poseStack, float bob, float yBodyRot, float partialTick,
            float scale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - yBodyRot));
        if (entity.deathTime > 0) {
            float fall = Math.min(1f, (entity.deathTime + partialTick - 1f) / 20f * 1.6f);
            poseStack.mulPose(Axis.ZP.rotationDegrees((float) Math.sqrt(fall) * 90f));
        }
    }

    protected void scale(T entity, PoseStack poseStack, float partialTick) {
    }

    protected float getWhiteOverlayProgress(T entity, float partialTick) {
        return 0f;
    }

    /** Packs the white flash (u) and the red hurt tint (v) into an overlay coordinate. */
    public static int getOverlayCoords(LivingEntity entity, float whiteOverlayProgress) {
        int u = (int) (whiteOverlayProgress * 15f);
        int v = entity.hurtTime > 0 || entity.deathTime > 0 ? 3 : 10;
        return u | v << 16;
    }
}
