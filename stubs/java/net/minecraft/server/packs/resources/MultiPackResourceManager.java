// Stand-in for Minecraft's MultiPackResourceManager: a stack of packs, the last one on top.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override
    public InputStream open(ResourceLocation id) throws IOException {
        for (int i = packs.size() - 1; i >= 0; i--) {
            PackResources pack = packs.get(i);
            // A pack is only asked for namespaces it declares.
            if (!pack.getNamespaces(type).contains(id.getNamespace())) continue;
            IoSupplier<InputStream> found = pack.getResource(type, id);
            if (found != null) return found.get();
        }
        throw new FileNotFoundException(id.toString());
    }
}
