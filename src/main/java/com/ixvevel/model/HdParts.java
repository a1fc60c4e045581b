/*
 * Loads a JSON model the same way HdModel does but without a model class. It exposes the root,
 * lookup by name and the full part map, plus a static distance test matching HdMobRenderer's rule.
 */
package com.ixvevel.model;

import com.ixvevel.FaunaConfig;
import com.ixvevel.IxveVel;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

public final class HdParts {

    private final HdModelLoader.Loaded loaded;

    public HdParts(ResourceManager resources, String name) {
        this.loaded = HdModelLoader.load(resources, IxveVel.id("models/entity/" + name + ".json"));
    }

    public ModelPart root() {
        return loaded.root();
    }

    /**
     * Throws on an unknown name instead of returning null.
     */
    public ModelPart get(String name) {
        ModelPart part = loaded.parts().get(name);
        if (part == null) {
            throw new IllegalArgumentException("no part " + name);
        }
        return part;
    }

    public Map<String, ModelPart> all() {
        return loaded.parts();
    }

    public static boolean far(EntityRenderDispatcher dispatcher, Entity entity) {
        int lod = FaunaConfig.MODEL_LOD.get();
        // A limit of zero or less disables the test. Otherwise it is true when the entity is more
        // than lod blocks away, compared on squared distance.
        return lod > 0 && dispatcher.distanceToSqr(entity) > (double) lod * lod;
    }
}
