// Stand-in for Minecraft's AxolotlModel: body, head with gills, four legs and a tail.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.axolotl.Axolotl;

public class AxolotlModel<T extends Axolotl> extends AgeableListModel<T> {
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart[] legs;
    private final ModelPart[] gills;

    public AxolotlModel(ModelPart root) {
        body = root.getChild("body");
        head = body.getChild("head");
        tail = body.getChild("tail");
        legs = new ModelPart[]{body.getChild("right_hind_leg"), body.getChild("left_hind_leg"),
            body.getChild("right_front_leg"), body.getChild("left_front_leg")};
        // Unlike the game's AxolotlModel, which picks play-dead, swimming or walking poses from
        // the entity's state and moves the gills, this stub applies one formula and only resets
        // the gills.
        gills = new ModelPart[]{head.getChild("top_gills"), head.getChild("left_gills"),
            head.getChild("right_gills")};
    }

    @Override
    protected Iterable<ModelPart> headParts() {
        return List.of();
    }

    @Override
    protected Iterable<ModelPart> bodyParts() {
        return List.of(body);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        body.yRot = netHeadYaw * Mth.DEG_TO_RAD * 0.5f;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        tail.yRot = Mth.sin(ageInTicks * 0.15f) * 0.3f;
        for (ModelPart gill : gills) gill.resetPose();
        for (int i = 0; i < 4; i++) {
            legs[i].xRot = Mth.cos(limbSwing * 0.6662f + (i % 2) * Mth.PI) * limbSwingAmount;
        }
    }
}
