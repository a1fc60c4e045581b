// Stand-in client scene for jobs 11-13: asks the resource stack for HD textures, PBR maps, sounds.json and a shared map.
package host;

import com.google.gson.JsonParser;
import com.ixvevel.FaunaConfig;
import com.ixvevel.texture.SurfaceKind;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

final class TextureScene {
    private TextureScene() {}

    static void run(Launcher game) throws Exception {
        System.out.println("== Textures, PBR maps and sounds from the ixvevel_hd pack");
        Path assets = game.gameDir.resolve("assets/minecraft");
        Path entity = assets.resolve("textures/entity");
        List<Path> pngs = List.of();
        int written = 0;
        if (Files.isDirectory(entity)) {
            try (Stream<Path> files = Files.walk(entity)) {
                pngs = files.filter(p -> p.toString().endsWith(".png")).sorted().toList();
            }
        }
        if (pngs.isEmpty()) System.out.println("no vanilla creature textures: " + entity + " holds no PNG");
        for (Path file : pngs) {
            String path = assets.relativize(file).toString().replace('\\', '/');
            StringBuilder line = new StringBuilder(path + " " + size(Files.readAllBytes(file)) + " ->");
            for (String map : new String[]{"", "_n", "_s"}) {
                String name = path.substring(0, path.length() - 4) + map + ".png";
                byte[] got = fromHd(game, ResourceLocation.withDefaultNamespace(name));
                line.append(map.isEmpty() ? " colour " : " " + map + " ").append(got == null ? "not served" : size(got));
                if (got == null) continue;
                Path out = game.gameDir.resolve("out/" + name);
                Files.createDirectories(out.getParent());
                Files.write(out, got);
                written++;
            }
            if (!FaunaConfig.HD_TEXTURES.get()) line.append(" (textures.enabled = false)");
            else if (!SurfaceKind.isCreature(path)) line.append(" (not a creature texture)");
            else if (!FaunaConfig.PBR_MAPS.get()) line.append(" (textures.pbr = false)");
            System.out.println(line);
        }
        if (written > 0) System.out.println(written + " served maps written under " + game.gameDir.resolve("out"));

        byte[] sounds = fromHd(game, ResourceLocation.withDefaultNamespace("sounds.json"));
        System.out.println("minecraft:sounds.json " + (sounds == null
                ? "not served by the HD pack (audio.hdSounds = " + FaunaConfig.HD_SOUNDS.get() + ")"
                : "served by the HD pack: " + JsonParser.parseString(new String(sounds, StandardCharsets.UTF_8))
                        .getAsJsonObject().size() + " sound events"));

        ResourceLocation shared = ResourceLocation.fromNamespaceAndPath("ixvevel", "textures/entity/axolotl/axolotl_blue_n.png");
        byte[] map = read(game, shared);
        byte[] mob = read(game, ResourceLocation.fromNamespaceAndPath("ixvevel", "textures/entity/axolotl/axolotl_n.png"));
        if (map == null) {
            System.out.println(shared + ": not served");
        } else try (NativeImage img = NativeImage.read(NativeImage.Format.RGBA, new ByteArrayInputStream(map))) {
            int c = img.getPixelRGBA(0, 0);
            System.out.printf("%s: served, %s, pixel (0,0) RGBA %d,%d,%d,%d, %s axolotl_n.png%n", shared, size(map),
                    c & 255, c >> 8 & 255, c >> 16 & 255, c >>> 24, Arrays.equals(map, mob) ? "same bytes as" : "differs from");
        }
    }

    /** What the stack answers, or null when no pack has it. */
    private static byte[] read(Launcher game, ResourceLocation id) throws IOException {
        try (InputStream in = game.resources.open(id)) {
            return in.readAllBytes();
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** What the stack answers when it is not the vanilla pack's own file (the only other minecraft: source is the HD pack). */
    private static byte[] fromHd(Launcher game, ResourceLocation id) throws IOException {
        byte[] got = read(game, id);
        IoSupplier<InputStream> vanilla = game.minecraft.getVanillaPackResources().getResource(PackType.CLIENT_RESOURCES, id);
        if (got == null || vanilla == null) return got;
        try (InputStream in = vanilla.get()) {
            return Arrays.equals(got, in.readAllBytes()) ? null : got;
        }
    }

    private static String size(byte[] png) throws IOException {
        try (NativeImage img = NativeImage.read(NativeImage.Format.RGBA, new ByteArrayInputStream(png))) {
            return img.getWidth() + "x" + img.getHeight();
        }
    }
}
