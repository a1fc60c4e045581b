// Stand-in for Minecraft's AbstractZombieRenderer; the stand-in world has no armour, so the armour models stay unused.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

public abstract class AbstractZombieRenderer<T extends Zombie, M extends ZombieModel<T>>
        extends HumanoidMobRenderer<T, M> {
    private static final ResourceLocation ZOMBIE_LOCATION =
            ResourceLocation.withDefaultNamespace("textures/entity/zombie/zombie.png");

    protected AbstractZombieRenderer(EntityRendererProvider.Context context, M model, M innerModel, M outerModel) {
        super(context, model, 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(Zombie entity) {
        return ZOMBIE_LOCATION;
    }
}
