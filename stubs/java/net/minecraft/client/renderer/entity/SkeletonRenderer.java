// Stand-in for Minecraft's SkeletonRenderer; the stand-in world has no armour, so the armour layers stay unused.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

public class SkeletonRenderer<T extends AbstractSkeleton> extends HumanoidMobRenderer<T, SkeletonModel<T>> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/skeleton/skeleton.png");

    public SkeletonRenderer(EntityRendererProvider.Context context) {
        this(context, ModelLayers.SKELETON_INNER_ARMOR, ModelLayers.SKELETON_OUTER_ARMOR,
                new SkeletonModel<>(context.bakeLayer(ModelLayers.SKELETON)));
    }

    protected SkeletonRenderer(EntityRendererProvider.Context context, ModelLayerLocation innerArmor,
            ModelLayerLocation outerArmor, SkeletonModel<T> model) {
        super(context, model, 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return TEXTURE;
    }
}
