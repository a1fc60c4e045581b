// Stand-in for Minecraft's WalkAnimationState: limb swing position and speed; the stand-in world moves entities by
// hand and never ticks their walk, so the limbs stay at rest.
package net.minecraft.world.entity;

public class WalkAnimationState {
    public float speed(float partialTick) {
        return 0f;
    }

    public float position(float partialTick) {
        return 0f;
    }
}
