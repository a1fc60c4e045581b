/*
 * A mob renderer for the high-detail model that hands distant entities to a vanilla renderer
 * instead. The fallback is created once from the given factory with the same context. The distance
 * limit is read from config on every render call.
 */
package com.ixvevel.model;

import com.ixvevel.FaunaConfig;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.world.entity.Mob;

public abstract class HdMobRenderer<T extends Mob, M extends HdModel<T>> extends MobRenderer<T, M> {

    private final EntityRenderer<T> fallback;

    protected HdMobRenderer(EntityRendererProvider.Context ctx, M model, float shadow,
            EntityRendererProvider<T> vanillaFactory) {
        super(ctx, model, shadow);
        this.fallback = vanillaFactory.create(ctx);
    }

    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light) {
        int lod = FaunaConfig.MODEL_LOD.get();
        // A limit of zero or less disables the switch. With a limit of 32, an entity 40 blocks
        // away has a squared distance of 1600, which is above 1024, so it uses the fallback. The
        // double cast keeps lod * lod from overflowing int.
        if (lod > 0 && entityRenderDispatcher.distanceToSqr(entity) > (double) lod * lod) {
            fallback.render(entity, yaw, partialTick, pose, buffers, light);
            return;
        }
        super.render(entity, yaw, partialTick, pose, buffers, light);
    }
}
