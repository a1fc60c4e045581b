// Stand-in for Minecraft's HierarchicalModel: a model drawn from one root part, with keyframe clips.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    public HierarchicalModel() {
        super();
    }

    public HierarchicalModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    public abstract ModelPart root();

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root().render(pose, buffer, packedLight, packedOverlay, color);
    }

    /** Plays a clip on the model's bones; the stand-in clips carry no keyframes, so the bones keep their pose. */
    protected void animate(AnimationState state, AnimationDefinition clip, float ageInTicks) {
    }

    /**
     * Leaves the bones untouched; Minecraft's applies the clip at the walk phase and speed.
     */
    protected void animateWalk(AnimationDefinition clip, float limbSwing, float limbSwingAmount,
            float maxSpeed, float scale) {
    }
}
