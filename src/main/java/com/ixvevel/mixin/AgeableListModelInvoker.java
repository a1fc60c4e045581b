/*
 * Mixin interface that, after a cast, lets code call the protected headParts and bodyParts methods
 * of any AgeableListModel.
 */
package com.ixvevel.mixin;

import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AgeableListModel.class)
public interface AgeableListModelInvoker {

    @Invoker("headParts")
    Iterable<ModelPart> ixvevel$headParts();

    @Invoker("bodyParts")
    Iterable<ModelPart> ixvevel$bodyParts();
}
