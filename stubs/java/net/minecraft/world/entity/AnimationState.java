// Stand-in for Minecraft's AnimationState: whether a keyframe clip runs; nothing starts one in the stand-in world.
package net.minecraft.world.entity;

public class AnimationState {
    public boolean isStarted() {
        return false;
    }
}
