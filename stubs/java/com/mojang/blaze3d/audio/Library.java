// Stand-in for Minecraft's sound Library: opens an OpenAL device through LWJGL and makes a context current.
package com.mojang.blaze3d.audio;

import java.nio.IntBuffer;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;

public class Library {
    private long currentDevice;
    private long context;

    /** Opens the named device (null for the default one); HRTF is not asked for here. */
    public void init(String deviceSpecifier, boolean enableHrtf) {
        currentDevice = ALC10.alcOpenDevice(deviceSpecifier);
        if (currentDevice == 0L) throw new IllegalStateException("Failed to open OpenAL device");
        ALCCapabilities caps = ALC.createCapabilities(currentDevice);
        context = ALC10.alcCreateContext(currentDevice, (IntBuffer) null);
        ALC10.alcMakeContextCurrent(context);
        AL.createCapabilities(caps);
    }

    public void cleanup() {
        ALC10.alcMakeContextCurrent(0L);
        ALC10.alcDestroyContext(context);
        ALC10.alcCloseDevice(currentDevice);
        currentDevice = 0L;
    }
}
