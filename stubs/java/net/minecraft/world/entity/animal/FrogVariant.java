// Stand-in for Minecraft's FrogVariant: the texture of each of the three frogs.
package net.minecraft.world.entity.animal;

import net.minecraft.resources.ResourceLocation;

public record FrogVariant(ResourceLocation texture) {
    public static final FrogVariant TEMPERATE = of("temperate");
    public static final FrogVariant WARM = of("warm");
    public static final FrogVariant COLD = of("cold");

    private static FrogVariant of(String name) {
        return new FrogVariant(ResourceLocation.withDefaultNamespace("textures/entity/frog/" + name + "_frog.png"));
    }
}
