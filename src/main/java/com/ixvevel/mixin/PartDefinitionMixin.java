/*
 * After vanilla bakes a part definition, each direct child of the resulting ModelPart is recorded
 * in Rig.NAMES, which maps the part object back to its name.
 */
package com.ixvevel.mixin;

import com.ixvevel.anim.Rig;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.PartDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PartDefinition.class)
public class PartDefinitionMixin {

    @Inject(method = "bake", at = @At("RETURN"))
    private void ixvevel$names(int texWidth, int texHeight, CallbackInfoReturnable<ModelPart> cir) {
        // The cast goes through Object because the compiler does not know that ModelPart
        // implements the mixin interface. The returned part itself gets no entry. Parts built with
        // new ModelPart, as HdModelLoader does, never pass through this hook.
        for (Map.Entry<String, ModelPart> entry : ((ModelPartAccessor) (Object) cir.getReturnValue())
                .ixvevel$children().entrySet()) {
            Rig.NAMES.put(entry.getValue(), entry.getKey());
        }
    }
}
