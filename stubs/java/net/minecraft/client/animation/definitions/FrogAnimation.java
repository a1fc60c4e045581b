// Stand-in for Minecraft's FrogAnimation: the frog clips.
package net.minecraft.client.animation.definitions;

import net.minecraft.client.animation.AnimationDefinition;

public final class FrogAnimation {
    private FrogAnimation() {}

    /**
     * Lengths only; Minecraft's clips also carry keyframes.
     */
    public static final AnimationDefinition FROG_CROAK = new AnimationDefinition(3f, false);
    public static final AnimationDefinition FROG_WALK = new AnimationDefinition(1.25f, true);
    public static final AnimationDefinition FROG_JUMP = new AnimationDefinition(0.5f, false);
    public static final AnimationDefinition FROG_TONGUE = new AnimationDefinition(0.5f, false);
    public static final AnimationDefinition FROG_SWIM = new AnimationDefinition(1.04f, true);
    public static final AnimationDefinition FROG_IDLE_WATER = new AnimationDefinition(3f, true);
}
