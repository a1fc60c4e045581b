// Stand-in for Minecraft's AnimationDefinition: a clip's length and the bones it moves; the keyframes
// themselves are the game's art and are not carried.
package net.minecraft.client.animation;

import java.util.List;

public record AnimationDefinition(float lengthInSeconds, boolean looping, List<String> bones) {
}
