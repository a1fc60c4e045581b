// Stand-in for Minecraft's HumanoidModel: head, hat, body, arms and legs.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends AgeableListModel<T> implements HeadedModel {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        head = root.getChild("head");
        hat = root.getChild("hat");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    @Override
    protected Iterable<ModelPart> headParts() {
        return List.of(head);
    }

    @Override
    protected Iterable<ModelPart> bodyParts() {
        return List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat);
    }

    @Override
    public ModelPart getHead() {
        return head;
    }

    /**
     * Look and limb swing only; Minecraft's also poses arms for held items, attacks, crouching,
     * riding and swimming.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        head.zRot = 0f;
        body.xRot = body.zRot = 0f;
        float phase = limbSwing * 0.6662f;
        rightArm.xRot = Mth.cos(phase + Mth.PI) * limbSwingAmount;
        leftArm.xRot = Mth.cos(phase) * limbSwingAmount;
        rightArm.zRot = leftArm.zRot = 0f;
        rightLeg.xRot = Mth.cos(phase) * 1.4f * limbSwingAmount;
        leftLeg.xRot = Mth.cos(phase + Mth.PI) * 1.4f * limbSwingAmount;
        rightLeg.yRot = leftLeg.yRot = 0f;
        hat.copyFrom(head);
    }
}
