package com.ixvevel.mixin;

import com.ixvevel.audio.Efx;
import com.mojang.blaze3d.audio.Channel;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells the audio effects when a sound starts and when a positioned sound moves.
 */
@Mixin(Channel.class)
public class ChannelMixin {

    /**
     * The OpenAL source name of this channel, passed to Efx on play and on every move so both act
     * on the same source.
     */
    @Shadow @Final private int source;

    /**
     * At HEAD, so the filters are set before the source starts playing.
     */
    @Inject(method = "play", at = @At("HEAD"))
    private void ixvevel$play(CallbackInfo ci) {
        // Efx sees every play, so filters set up at position time are refreshed from the world as
        // it is when the sound starts.
        Efx.onPlay(source);
    }

    /**
     * At TAIL, so the source already holds its new position.
     */
    @Inject(method = "setSelfPosition", at = @At("TAIL"))
    private void ixvevel$move(Vec3 pos, CallbackInfo ci) {
        Efx.onMove(source, pos);
    }
}
