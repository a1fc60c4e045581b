/*
 * Hooks the audio library's lifecycle so the Efx layer is set up once init has opened the device
 * and is torn down at the very start of the library's cleanup.
 */
package com.ixvevel.mixin;

import com.ixvevel.audio.Efx;
import com.mojang.blaze3d.audio.Library;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Library.class)
public class LibraryMixin {

    @Shadow private long currentDevice;

    @Inject(method = "init", at = @At("TAIL"))
    private void ixvevel$init(String deviceSpecifier, boolean enableHrtf, CallbackInfo ci) {
        // This runs at TAIL, so currentDevice already holds the device handle that init opened.
        Efx.init(currentDevice);
    }

    @Inject(method = "cleanup", at = @At("HEAD"))
    private void ixvevel$cleanup(CallbackInfo ci) {
        Efx.cleanup();
    }
}
