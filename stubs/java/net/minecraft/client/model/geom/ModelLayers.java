// Stand-in for Minecraft's ModelLayers: the vanilla layers the renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    private ModelLayers() {}

    public static final ModelLayerLocation AXOLOTL = main("axolotl");
    public static final ModelLayerLocation COW = main("cow");
    public static final ModelLayerLocation CREEPER = main("creeper");
    public static final ModelLayerLocation FROG = main("frog");
    public static final ModelLayerLocation SKELETON = main("skeleton");
    public static final ModelLayerLocation SKELETON_INNER_ARMOR = layer("skeleton", "inner_armor");
    public static final ModelLayerLocation SKELETON_OUTER_ARMOR = layer("skeleton", "outer_armor");
    public static final ModelLayerLocation VILLAGER = main("villager");
    public static final ModelLayerLocation ZOMBIE = main("zombie");
    public static final ModelLayerLocation ZOMBIE_INNER_ARMOR = layer("zombie", "inner_armor");
    public static final ModelLayerLocation ZOMBIE_OUTER_ARMOR = layer("zombie", "outer_armor");

    private static ModelLayerLocation main(String model) {
        return layer(model, "main");
    }

    private static ModelLayerLocation layer(String model, String layer) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(model), layer);
    }
}
