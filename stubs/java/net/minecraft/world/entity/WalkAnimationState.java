// Stand-in for Minecraft's WalkAnimationState: limb swing position and speed, as a scene or test sets them; the
// stand-in world never ticks the walk by itself.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float position;
    private float speed;

    public void set(float position, float speed) {
        this.position = position;
        this.speed = speed;
    }

    /**
     * partialTick ignored; Minecraft's interpolates.
     */
    public float speed(float partialTick) {
        return speed;
    }

    public float position(float partialTick) {
        return position;
    }
}
