// Stand-in for Minecraft's AnimationDefinition: a clip's length; the keyframes themselves are the game's art and
// are not carried.
package net.minecraft.client.animation;

/**
 * Holds no per-bone keyframes, unlike Minecraft's, which also carries them.
 */
public record AnimationDefinition(float lengthInSeconds, boolean looping) {
}
