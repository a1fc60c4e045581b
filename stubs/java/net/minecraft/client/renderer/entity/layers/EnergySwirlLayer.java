// Stand-in for Minecraft's EnergySwirlLayer: redraws a powered mob with a scrolling swirl texture.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PowerableMob;

public abstract class EnergySwirlLayer<T extends Entity & PowerableMob, M extends EntityModel<T>>
        extends RenderLayer<T, M> {
    public EnergySwirlLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!entity.isPowered()) return;
        EntityModel<T> swirl = model();
        swirl.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
        getParentModel().copyPropertiesTo(swirl);
        swirl.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        float t = entity.tickCount + partialTick;
        RenderType type = RenderType.energySwirl(getTextureLocation(), xOffset(t) % 1f, t * 0.01f % 1f);
        // 10 << 16 is the overlay coordinate with no white flash and no hurt tint.
        swirl.renderToBuffer(poseStack, buffer.getBuffer(type), packedLight, 10 << 16, 0xFF808080);
    }

    protected abstract float xOffset(float tickCount);

    protected abstract ResourceLocation getTextureLocation();

    protected abstract EntityModel<T> model();
}
