// Stand-in for Minecraft's FrogAnimation: the frog clips, by the bones they move.
package net.minecraft.client.animation.definitions;

import java.util.List;

import net.minecraft.client.animation.AnimationDefinition;

public final class FrogAnimation {
    private FrogAnimation() {}

    public static final AnimationDefinition FROG_CROAK =
            new AnimationDefinition(3f, false, List.of("croaking_body"));
    public static final AnimationDefinition FROG_WALK = new AnimationDefinition(1.25f, true,
            List.of("left_arm", "right_arm", "left_leg", "right_leg", "left_foot", "right_foot", "body"));
    public static final AnimationDefinition FROG_JUMP =
            new AnimationDefinition(0.5f, false, List.of("body", "left_arm", "right_arm", "left_leg", "right_leg"));
    public static final AnimationDefinition FROG_TONGUE =
            new AnimationDefinition(0.5f, false, List.of("head", "tongue"));
    public static final AnimationDefinition FROG_SWIM = new AnimationDefinition(1.04f, true,
            List.of("body", "left_arm", "right_arm", "left_hand", "right_hand", "left_leg", "right_leg"));
    public static final AnimationDefinition FROG_IDLE_WATER =
            new AnimationDefinition(3f, true, List.of("body", "left_arm", "right_arm", "left_leg", "right_leg"));
}
