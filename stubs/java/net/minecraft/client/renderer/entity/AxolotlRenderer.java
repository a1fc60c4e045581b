// Stand-in for Minecraft's AxolotlRenderer: draws the vanilla model with the variant's vanilla texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.AxolotlModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.axolotl.Axolotl;

public class AxolotlRenderer extends MobRenderer<Axolotl, AxolotlModel<Axolotl>> {
    public AxolotlRenderer(EntityRendererProvider.Context context) {
        super(context, new AxolotlModel<>(context.bakeLayer(ModelLayers.AXOLOTL)), 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(Axolotl entity) {
        return ResourceLocation.withDefaultNamespace(
                "textures/entity/axolotl/axolotl_" + entity.getVariant().getName() + ".png");
    }
}
