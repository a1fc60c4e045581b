// Stand-in for Minecraft's Camera: a position and the fluid it is in.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private FogType fluid = FogType.NONE;

    public Vec3 getPosition() {
        return position;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /**
     * Returns whatever was last set; Minecraft's Camera works out the fluid from the level at its
     * position.
     */
    public FogType getFluidInCamera() {
        return fluid;
    }

    public void setFluidInCamera(FogType fluid) {
        this.fluid = fluid;
    }
}
