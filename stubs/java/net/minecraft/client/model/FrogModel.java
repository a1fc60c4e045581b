// Stand-in for Minecraft's FrogModel: the frog's parts back in their pose each frame.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.animal.frog.Frog;

public class FrogModel<T extends Frog> extends HierarchicalModel<T> {
    private final ModelPart root;

    public FrogModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        // Only resets; Minecraft's then plays the frog clips from the entity's animation states.
        root.getAllParts().forEach(ModelPart::resetPose);
    }
}
