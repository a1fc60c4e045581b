// Stand-in for Minecraft's PathPackResources: a pack read from a folder holding assets/<namespace>/...
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final PackLocationInfo location;
    private final Path root;

    public PathPackResources(PackLocationInfo location, Path root) {
        this.location = location;
        this.root = root;
    }

    @Override
    @Nullable
    public IoSupplier<InputStream> getRootResource(String... elements) {
        Path p = root.resolve(String.join("/", elements));
        return Files.isRegularFile(p) ? IoSupplier.create(p) : null;
    }

    @Override
    @Nullable
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation id) {
        return getRootResource(type.getDirectory(), id.getNamespace(), id.getPath());
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        // Nothing in the stand-in host lists pack contents.
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Path dir = root.resolve(type.getDirectory());
        if (!Files.isDirectory(dir)) return Set.of();
        try (Stream<Path> names = Files.list(dir)) {
            return names.filter(Files::isDirectory).map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    @Nullable
    public <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) {
        // Always null here, whereas Minecraft parses this section from the pack's pack.mcmeta.
        return null;
    }

    @Override
    public PackLocationInfo location() {
        return location;
    }

    @Override
    public void close() {
    }
}
