// Stand-in for Minecraft's Frog: its variant and keyframe animation states.
package net.minecraft.world.entity.animal.frog;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.FrogVariant;
import net.minecraft.world.level.Level;

public class Frog extends Mob {
    public final AnimationState jumpAnimationState = new AnimationState();
    public final AnimationState croakAnimationState = new AnimationState();
    public final AnimationState tongueAnimationState = new AnimationState();
    public final AnimationState swimIdleAnimationState = new AnimationState();
    private Holder<FrogVariant> variant = Holder.direct(FrogVariant.TEMPERATE);

    public Frog(EntityType<? extends Frog> type, Level level) {
        super(type, level);
    }

    public Holder<FrogVariant> getVariant() {
        return variant;
    }

    public void setVariant(Holder<FrogVariant> variant) {
        this.variant = variant;
    }
}
