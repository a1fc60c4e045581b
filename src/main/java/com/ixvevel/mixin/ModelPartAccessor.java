/*
 * Mixin accessor that exposes the private name-to-child map of a ModelPart, read after a cast.
 */
package com.ixvevel.mixin;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ModelPart.class)
public interface ModelPartAccessor {

    @Accessor("children")
    Map<String, ModelPart> ixvevel$children();
}
