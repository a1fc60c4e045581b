// Stand-in for Minecraft's sound Channel: owns one OpenAL source.
package com.mojang.blaze3d.audio;

import net.minecraft.world.phys.Vec3;

import org.lwjgl.openal.AL10;

public class Channel {
    private final int source;

    private Channel(int source) {
        this.source = source;
    }

    /**
     * No OpenAL error check here, unlike Minecraft's Channel.create, which returns null on
     * failure.
     */
    public static Channel create() {
        return new Channel(AL10.alGenSources());
    }

    public void setSelfPosition(Vec3 pos) {
        AL10.alSource3f(source, AL10.AL_POSITION, (float) pos.x, (float) pos.y, (float) pos.z);
    }

    public void setRelative(boolean relative) {
        AL10.alSourcei(source, AL10.AL_SOURCE_RELATIVE, relative ? AL10.AL_TRUE : AL10.AL_FALSE);
    }

    public void play() {
        AL10.alSourcePlay(source);
    }
}
