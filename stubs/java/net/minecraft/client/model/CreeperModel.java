// Stand-in for Minecraft's CreeperModel: head look and leg swing.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class CreeperModel<T extends Entity> extends HierarchicalModel<T> {
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart[] legs;

    public CreeperModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
        this.legs = new ModelPart[]{root.getChild("right_hind_leg"), root.getChild("left_hind_leg"),
            root.getChild("right_front_leg"), root.getChild("left_front_leg")};
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        for (int i = 0; i < 4; i++) {
            legs[i].xRot = Mth.cos(limbSwing * 0.6662f + (i == 1 || i == 2 ? Mth.PI : 0)) * 1.4f * limbSwingAmount;
        }
    }
}
