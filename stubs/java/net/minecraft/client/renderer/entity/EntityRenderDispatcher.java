// Stand-in for Minecraft's EntityRenderDispatcher: distances from the camera.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    public Camera camera;

    public EntityRenderDispatcher(Camera camera) {
        this.camera = camera;
    }

    public double distanceToSqr(Entity entity) {
        return camera.getPosition().distanceToSqr(entity.position());
    }
}
