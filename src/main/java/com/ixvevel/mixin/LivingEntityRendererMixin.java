package com.ixvevel.mixin;

import com.ixvevel.anim.Motion;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Joins the procedural motion to every living creature's render, other mods' creatures included.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin<T extends LivingEntity, M extends EntityModel<T>> {

    /**
     * Full descriptor of render, so all three injections bind to the same method; each target
     * below must match the current signature exactly or the injection fails.
     */
    private static final String RENDER = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/"
            + "vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V";

    /**
     * Shadowed so the motion works on whatever model this renderer holds, whether a vanilla, mod
     * or HD model.
     */
    @Shadow protected M model;

    /**
     * Right after setupRotations, while the pose is still in body space at the feet.
     */
    @Inject(method = RENDER, at = @At(value = "INVOKE", shift = At.Shift.AFTER, target = "Lnet/minecraft/client/"
            + "renderer/entity/LivingEntityRenderer;setupRotations(Lnet/minecraft/world/entity/LivingEntity;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;FFFF)V"))
    private void ixvevel$body(T entity, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int light, CallbackInfo ci) {
        // partialTick is passed on so the body motion can be interpolated within the tick.
        Motion.applyBody(entity, this.model, poseStack, partialTick);
    }

    /**
     * Right after the model's own setupAnim, with the age the renderer passed to it.
     */
    @Inject(method = RENDER, at = @At(value = "INVOKE", shift = At.Shift.AFTER, target = "Lnet/minecraft/client/"
            + "model/EntityModel;setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V"))
    private void ixvevel$parts(T entity, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int light, CallbackInfo ci) {
        // Age in ticks plus the partial tick, matching what setupAnim received: tickCount 40 at
        // partialTick 0.25 gives 40.25.
        Motion.applyParts(entity, this.model, entity.tickCount + partialTick);
    }

    /**
     * When render returns, so the rotations applyParts changed never leak to the next creature.
     */
    @Inject(method = RENDER, at = @At("RETURN"))
    private void ixvevel$restore(T entity, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int light, CallbackInfo ci) {
        Motion.restoreParts();
    }
}
