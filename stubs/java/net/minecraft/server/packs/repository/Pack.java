// Stand-in for Minecraft's Pack: an entry of the pack list, made from a pack's metadata.
package net.minecraft.server.packs.repository;

import java.io.IOException;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;

    public Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
    }

    /** Reads the pack's metadata through its primary resources; no pack without it. */
    @Nullable
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type,
            PackSelectionConfig selectionConfig) {
        // The type and selection config are ignored here, whereas Minecraft uses them to check the
        // pack format and to set the pack's selection settings.
        try (PackResources primary = resources.openPrimary(location)) {
            PackMetadataSection section = primary.getMetadataSection(PackMetadataSection.TYPE);
            if (section == null) return null;
            // Keeps only description and format, whereas Minecraft also reads compatibility,
            // feature flags and overlays.
            return new Pack(location, resources, new Metadata(section.description(), section.packFormat()));
        } catch (IOException e) {
            return null;
        }
    }

    public String getId() {
        return location.id();
    }

    public PackResources open() {
        return resources.openFull(location, metadata);
    }

    public enum Position {
        TOP, BOTTOM
    }

    public record Metadata(Component description, int packFormat) {
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }
}
