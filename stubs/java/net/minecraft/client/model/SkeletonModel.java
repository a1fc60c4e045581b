// Stand-in for Minecraft's SkeletonModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Mob;

public class SkeletonModel<T extends Mob> extends HumanoidModel<T> {
    /**
     * Lacks the game's bow-aiming arm poses.
     */
    public SkeletonModel(ModelPart root) {
        super(root);
    }
}
