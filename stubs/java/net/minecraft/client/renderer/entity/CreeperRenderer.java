// Stand-in for Minecraft's CreeperRenderer: draws the vanilla model with the vanilla texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Creeper;

public class CreeperRenderer extends MobRenderer<Creeper, CreeperModel<Creeper>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/creeper/creeper.png");

    public CreeperRenderer(EntityRendererProvider.Context context) {
        // No charged-glow layer, swell scaling or white flash here, unlike Minecraft's creeper
        // renderer.
        super(context, new CreeperModel<>(context.bakeLayer(ModelLayers.CREEPER)), 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(Creeper entity) {
        return TEXTURE;
    }
}
