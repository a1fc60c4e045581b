// Stand-in for Minecraft's AnimationState: whether a keyframe clip runs and since when.
package net.minecraft.world.entity;

public class AnimationState {
    private long startTick = -1;

    public void start(int tickCount) {
        startTick = tickCount;
    }

    public void stop() {
        startTick = -1;
    }

    public boolean isStarted() {
        return startTick >= 0;
    }
}
