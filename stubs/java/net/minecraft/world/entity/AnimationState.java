// Stand-in for Minecraft's AnimationState: whether a keyframe clip runs, as a scene or test starts or stops it.
package net.minecraft.world.entity;

public class AnimationState {
    private boolean started;

    /** Starts the clip while the condition holds and stops it otherwise (the tick it starts at is not kept). */
    public void animateWhen(boolean condition, int tickCount) {
        started = condition;
    }

    public boolean isStarted() {
        return started;
    }
}
