// Stand-in for Minecraft's EntityModelSet: bakes the vanilla model layers.
package net.minecraft.client.model.geom;

import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = LayerDefinitions.createRoots();

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition layer = roots.get(location);
        if (layer == null) throw new IllegalArgumentException("No model for layer " + location);
        return layer.bakeRoot();
    }
}
