// Stand-in for Minecraft's vanilla pack: serves the game folder's assets/minecraft/... in place of the client jar's.
package net.minecraft.server.packs;

import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackSource;

public class VanillaPackResources extends PathPackResources {
    public VanillaPackResources(Path gameDirectory) {
        super(new PackLocationInfo("vanilla", Component.literal("Default"), PackSource.BUILT_IN, Optional.empty()),
                gameDirectory);
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        return Set.of("minecraft");
    }
}
