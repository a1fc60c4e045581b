// Stand-in for Minecraft's WalkAnimationState: limb swing position and speed.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    /** One tick of walking: the speed eases toward the distance moved, and the swing advances by it. */
    public void update(float movement, float factor) {
        speedOld = speed;
        speed += (Math.min(movement * 4f, 1f) - speed) * factor;
        position += speed;
    }

    public float speed(float partialTick) {
        return Mth.lerp(partialTick, speedOld, speed);
    }

    public float position(float partialTick) {
        return position - speed * (1f - partialTick);
    }
}
