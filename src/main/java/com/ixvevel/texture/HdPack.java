/*
 * Serves a client-only resource pack that answers direct lookups instead of listing files. Entity
 * texture requests in the minecraft namespace are answered by upscaling the vanilla texture into
 * colour, normal and specular PNGs. The result is computed on first request and cached per base
 * texture, so the colour, `_n` and `_s` requests share one entry. `sounds.json` and
 * ixvevel-namespace PBR maps come from classpath files. Config flags gate every branch, and
 * closing the pack drops the cache.
 */
package com.ixvevel.texture;

import com.ixvevel.FaunaConfig;
import com.ixvevel.IxveVel;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Virtual resource pack delivering IxveVel HD: enhanced creature textures and their
 * PBR maps, and the bundled sound definitions.
 *
 * <p>Textures are generated lazily from the vanilla pack on first access and cached per base texture.
 */
public final class HdPack implements PackResources {
    public static final String ID = "ixvevel_hd";

    private static final PackLocationInfo LOCATION = new PackLocationInfo(
        ID, Component.literal("Living Textures HD"), PackSource.BUILT_IN, Optional.empty());

    /**
     * Keyed by the base colour texture id. An empty value records that the texture could not be
     * enhanced, so it is not retried until close clears the map.
     */
    private final Map<ResourceLocation, Optional<byte[][]>> cache = new ConcurrentHashMap<>();

    /** Creates the pack for the repository. */
    public static Pack create() {
        // Both suppliers return a fresh instance, so each opened pack holds its own cache.
        return Pack.readMetaAndCreate(LOCATION, new Pack.ResourcesSupplier() {
            @Override
            public PackResources openPrimary(PackLocationInfo location) {
                return new HdPack();
            }

            @Override
            public PackResources openFull(PackLocationInfo location, Pack.Metadata metadata) {
                return new HdPack();
            }
        }, PackType.CLIENT_RESOURCES, new PackSelectionConfig(true, Pack.Position.TOP, false));
    }

    @Override
    @Nullable
    public IoSupplier<InputStream> getRootResource(String... elements) {
        // No root files, such as a pack icon, are served.
        return null;
    }

    @Override
    @Nullable
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation id) {
        if (type != PackType.CLIENT_RESOURCES) {
            return null;
        }
        if (id.getNamespace().equals("ixvevel")) {
            // Only _n/_s maps this mod does not bundle itself are forwarded to the shared per-mob copy.
            return sharedPbr(id.getPath());
        }
        if (!id.getNamespace().equals("minecraft")) {
            return null;
        }
        String path = id.getPath();
        if (path.equals("sounds.json")) {
            // Existence is checked up front so a missing file yields null rather than a supplier
            // whose stream would be null.
            if (!FaunaConfig.HD_SOUNDS.get() || IxveVel.class.getResource("/ixvevel_hd/sounds.json") == null) {
                return null;
            }
            return () -> IxveVel.class.getResourceAsStream("/ixvevel_hd/sounds.json");
        }
        // Only textures under textures/entity can be creature overrides.
        if (!path.startsWith("textures/entity/") || !path.endsWith(".png") || !FaunaConfig.HD_TEXTURES.get()) {
            return null;
        }
        int map = 0; // 0 colour, 1 normal, 2 specular
        String base = path;
        if (path.endsWith("_n.png") || path.endsWith("_s.png")) {
            if (!FaunaConfig.PBR_MAPS.get()) {
                return null;
            }
            map = path.endsWith("_n.png") ? 1 : 2;
            // Strips the six-character suffix, so textures/entity/cow/cow_n.png becomes
            // textures/entity/cow/cow.png. All three maps therefore resolve to one cache key.
            base = path.substring(0, path.length() - 6) + ".png";
        }
        // The creature filter runs on the base path, so `_n`/`_s` maps of skipped textures are
        // refused too.
        if (!SurfaceKind.isCreature(base)) {
            return null;
        }
        ResourceLocation baseId = ResourceLocation.withDefaultNamespace(base);
        // computeIfAbsent on a ConcurrentHashMap runs generate at most once per key even under
        // concurrent lookups.
        Optional<byte[][]> maps = cache.computeIfAbsent(baseId, HdPack::generate);
        if (maps.isEmpty()) {
            return null;
        }
        // Index order matches generate's array: colour, normal, specular.
        byte[] bytes = maps.get()[map];
        return () -> new ByteArrayInputStream(bytes);
    }

    /** Resolves a {@code _n}/{@code _s} request to the shared assets copy when that copy exists and the per-creature file doesn't. */
    @Nullable
    private static IoSupplier<InputStream> sharedPbr(String path) {
        if (!path.startsWith("textures/entity/") || !(path.endsWith("_n.png") || path.endsWith("_s.png"))) {
            return null;
        }
        String own = "/assets/ixvevel/" + path;
        if (IxveVel.class.getResource(own) != null) {
            return null; // we bundle this exact file ourselves
        }
        // For example, textures/entity/cow/red_cow_n.png has a parts[2] of "cow" and falls back to
        // /assets/ixvevel/textures/entity/cow/cow_n.png.
        String[] parts = path.split("/"); // textures/entity/<mob>/<file>
        // A path like textures/entity/x_n.png has only three segments and no mob folder to fall
        // back to.
        if (parts.length < 4) {
            return null;
        }
        String mob = parts[2];
        String base = "/assets/ixvevel/textures/entity/" + mob + "/" + mob + path.substring(path.length() - 6);
        // The stream opens lazily, only after the shared file is confirmed to exist.
        return IxveVel.class.getResource(base) == null ? null : () -> IxveVel.class.getResourceAsStream(base);
    }

    /**
     * Reads the vanilla texture and upscales it by a power of two. Any failure gives empty, and
     * the caller stores that empty in the cache.
     */
    private static Optional<byte[][]> generate(ResourceLocation id) {
        IoSupplier<InputStream> original = Minecraft.getInstance().getVanillaPackResources()
            .getResource(PackType.CLIENT_RESOURCES, id);
        if (original == null) {
            return Optional.empty();
        }
        try (InputStream in = original.get(); NativeImage img = NativeImage.read(NativeImage.Format.RGBA, in)) {
            int w = img.getWidth();
            int h = img.getHeight();
            // Rounds the configured scale down to a power of two. For example, 6 becomes 4, and 1
            // or less ends up under 2 and returns empty below.
            int scale = Integer.highestOneBit(FaunaConfig.TEXTURE_SCALE.get());
            // Halves until the longest side fits 2048. A 1024-wide texture at scale 4 gives 4096,
            // so it drops to 2 and 2048 is kept.
            while (scale > 1 && Math.max(w, h) * scale > 2048) {
                scale /= 2; // keep enhanced images within a sane budget
            }
            if (scale < 2) {
                return Optional.empty();
            }
            int[] argb = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are reordered by swapping the red and blue bytes before being handed
                    // to Enhancer as ARGB.
                    argb[y * w + x] = abgrToArgb(img.getPixelRGBA(x, y));
                }
            }
            String path = id.getPath();
            // The surface kind, emissive flag and hash all come from the path alone, so the same
            // texture always gets the same inputs.
            Enhancer.Result r = Enhancer.enhance(argb, w, h, scale, SurfaceKind.of(path), SurfaceKind.emissive(path), path.hashCode());
            return Optional.of(new byte[][]{
                png(r.albedo(), r.width(), r.height()),
                png(r.normal(), r.width(), r.height()),
                png(r.specular(), r.width(), r.height())
            });
        } catch (IOException | RuntimeException e) {
            IxveVel.LOGGER.warn("Could not enhance {}: {}", id, e.toString());
            return Optional.empty();
        }
    }

    private static byte[] png(int[] argb, int w, int h) throws IOException {
        try (NativeImage out = new NativeImage(NativeImage.Format.RGBA, w, h, false)) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // The same swap is applied back, because exchanging bytes 0 and 2 is its own
                    // inverse.
                    out.setPixelRGBA(x, y, abgrToArgb(argb[y * w + x]));
                }
            }
            return out.asByteArray();
        }
    }

    static int abgrToArgb(int c) {
        // Keeps alpha and green and exchanges the low and high colour bytes. For example,
        // 0xFF112233 becomes 0xFF332211. The mask after the shift discards sign bits from the
        // arithmetic shift.
        return (c & 0xFF00FF00) | ((c & 0xFF) << 16) | ((c >> 16) & 0xFF);
    }

    @Override
    public void listResources(PackType type, String namespace, String path, PackResources.ResourceOutput output) {
        // Nothing is listed; resources are only served on direct lookup.
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        // Both namespaces are declared so lookups in each reach getResource; server data gets
        // none.
        return type == PackType.CLIENT_RESOURCES ? Set.of("minecraft", "ixvevel") : Set.of();
    }

    @Override
    @Nullable
    public <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) {
        if (serializer == PackMetadataSection.TYPE) {
            // Only pack metadata is provided; every other section type yields null.
            return (T) new PackMetadataSection(Component.literal("Living Textures HD: creature textures, PBR maps and sounds"), 34, Optional.empty());
        }
        return null;
    }

    @Override
    public PackLocationInfo location() {
        return LOCATION;
    }

    @Override
    public void close() {
        // Cached PNG bytes are released, and a later lookup on this instance would regenerate
        // them.
        cache.clear();
    }
}
