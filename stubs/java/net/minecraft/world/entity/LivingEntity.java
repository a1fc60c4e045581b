// Stand-in for Minecraft's LivingEntity: body yaw, hurt and death timers, walk animation, sleeping.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public int hurtTime;
    public int hurtDuration = 10;
    public int deathTime;
    public float attackAnim;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    protected boolean baby;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Turns the body, keeping the previous yaw as a game tick does. */
    public void setYBodyRot(float yaw) {
        yBodyRotO = yBodyRot;
        yBodyRot = yaw;
        // Minecraft's setYBodyRot leaves head and old yaws alone.
        yHeadRotO = yHeadRot;
        yHeadRot = yaw;
    }

    public boolean isBaby() {
        return baby;
    }

    public float getAttackAnim(float partialTick) {
        // The partial tick is ignored here, whereas Minecraft blends the previous and current
        // swing by it.
        return attackAnim;
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public void startSleeping(BlockPos pos) {
        sleepingPos = pos;
    }

    public void stopSleeping() {
        sleepingPos = null;
    }

    public float getScale() {
        return isBaby() ? 0.5f : 1f;
    }
}
