/*
 * Tests the resources the mod serves in a TestGame. These are upscaled creature textures with _n
 * and _s maps, the config switches that turn them off, flat per-mob maps under the ixvevel
 * namespace, and a generated sounds.json. Helpers write PNGs into the game directory's vanilla
 * asset path, then read results back as NativeImage either through the whole resource stack or
 * through the mod's pack alone. Tests that flip FaunaConfig values restore them in finally blocks,
 * so later tests see the defaults.
 */
package com.ixvevel.texture;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvevel.FaunaConfig;
import com.ixvevel.TestGame;
import com.mojang.blaze3d.platform.NativeImage;

import host.Launcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

import org.junit.jupiter.api.Test;

class HdPackTest {
    private static final PackType C = PackType.CLIENT_RESOURCES;
    /**
     * The species whose own maps and sound events the last two tests expect; the sounds test
     * compares against this set exactly.
     */
    private static final Set<String> MOBS = Set.of("cow", "creeper", "zombie", "skeleton", "frog", "axolotl", "villager");

    /**
     * Each pixel gets an opaque colour computed from its index, so neighbours differ. The file is
     * returned so a test can delete or overwrite it.
     */
    private static Path png(Launcher game, String path, int w, int h) throws IOException {
        NativeImage img = new NativeImage(NativeImage.Format.RGBA, w, h, false);
        for (int i = 0; i < w * h; i++) img.setPixelRGBA(i % w, i / w, 0xFF000000 | i * 0x2F1B07);
        Path file = game.gameDir.resolve("assets/minecraft/textures/entity/" + path);
        Files.createDirectories(file.getParent());
        return Files.write(file, img.asByteArray());
    }

    /**
     * Closes the stream even when decoding throws.
     */
    private static NativeImage image(InputStream in) throws IOException {
        try (in) {
            return NativeImage.read(NativeImage.Format.RGBA, in);
        }
    }

    /**
     * Goes to the mod's pack directly, bypassing the resource stack; the resource is expected to
     * exist.
     */
    private static NativeImage served(PackResources pack, String path) throws IOException {
        return image(pack.getResource(C, ResourceLocation.withDefaultNamespace("textures/entity/" + path)).get());
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.parse(path);
    }

    @Test
    void stackServesUpscaledCreatureTextureWithMapsGeneratedOnce() throws Exception {
        // With scale 2 the 8x4 source must come back 16x8, and so must both generated maps.
        Launcher game = TestGame.start("[textures]\nscale = 2\n");
        Path cow = png(game, "cow/cow.png", 8, 4);
        for (String map : new String[]{"", "_n", "_s"}) {
            NativeImage img = image(game.resources.open(id("textures/entity/cow/cow" + map + ".png")));
            assertEquals(16, img.getWidth(), map);
            assertEquals(8, img.getHeight(), map);
        }
        // After the source PNG is deleted, the normal map must come back byte for byte the same,
        // so it is not rebuilt from the source on each request.
        byte[] normal = game.resources.open(id("textures/entity/cow/cow_n.png")).readAllBytes();
        Files.delete(cow);
        assertArrayEquals(normal, game.resources.open(id("textures/entity/cow/cow_n.png")).readAllBytes());
    }

    @Test
    void servesOnlyReadableCreatureTexturesTheConfigAllows() throws Exception {
        Launcher game = TestGame.start(null);
        png(game, "cow/cow.png", 4, 4);
        png(game, "chest/normal.png", 4, 4);
        // With the scale set to 6 the test expects 1024 wide to be served as 2048, and the 4-wide
        // cow as 16. The served size is therefore not simply width times scale.
        png(game, "wide/wide.png", 1024, 1);
        // Overwritten with text, so the pig texture cannot be read and must not be served.
        Files.writeString(png(game, "pig/pig.png", 1, 1), "not a png");
        PackResources pack = game.clientPacks.get(0).open();
        // The chest is not a creature, so neither it nor its map is served. The sheep has no
        // source file, and the pig is unreadable.
        for (String path : new String[]{"chest/normal.png", "chest/normal_n.png", "sheep/sheep.png", "pig/pig.png"}) {
            assertNull(pack.getResource(C, id("textures/entity/" + path)), path);
        }
        assertNull(pack.getResource(C, id("textures/block/stone.png")));
        // Only client resources are served; the same path under server data gives null.
        assertNull(pack.getResource(PackType.SERVER_DATA, id("textures/entity/cow/cow.png")));
        try {
            FaunaConfig.TEXTURE_SCALE.set(6);
            assertEquals(2048, served(pack, "wide/wide.png").getWidth());
            // With maps off, the upscaled texture is still served but _n and _s are not. With HD
            // textures off as well, nothing is served.
            FaunaConfig.PBR_MAPS.set(false);
            assertEquals(16, served(pack, "cow/cow.png").getWidth());
            assertNull(pack.getResource(C, id("textures/entity/cow/cow_n.png")));
            assertNull(pack.getResource(C, id("textures/entity/cow/cow_s.png")));
            FaunaConfig.HD_TEXTURES.set(false);
            assertNull(pack.getResource(C, id("textures/entity/cow/cow.png")));
        } finally {
            FaunaConfig.TEXTURE_SCALE.set(FaunaConfig.TEXTURE_SCALE.getDefault());
            FaunaConfig.PBR_MAPS.set(true);
            FaunaConfig.HD_TEXTURES.set(true);
        }
    }

    @Test
    void modsOwnMapRequestsFallBackToTheFlatPerMobCopy() throws Exception {
        // No PNG is written; the flat maps come from the mod's own assets.
        Launcher game = TestGame.start(null);
        PackResources pack = game.clientPacks.get(0).open();
        for (String mob : MOBS) {
            // In the ABGR order NativeImage uses, 0xFFFF8080 is the same flat normal that
            // EnhancerTest expects as ARGB 0xFF8080FF; every _s pixel is zero.
            for (Map.Entry<String, Integer> map : Map.of("_n", 0xFFFF8080, "_s", 0).entrySet()) {
                String path = "ixvevel:textures/entity/" + mob + "/" + mob + "_blue" + map.getKey() + ".png";
                NativeImage img = image(game.resources.open(id(path)));
                for (int i = 0; i < img.getWidth() * img.getHeight(); i++) {
                    assertEquals(map.getValue(), img.getPixelRGBA(i % img.getWidth(), i / img.getWidth()), path);
                }
            }
        }
        // The pack alone must not serve other names: a map without the _blue variant, the
        // variant's base texture, a mob outside MOBS, or a file outside a mob folder.
        for (String path : new String[]{"cow/cow_n.png", "cow/cow_blue.png", "pig/pig_n.png", "cow_n.png"}) {
            assertNull(pack.getResource(C, id("ixvevel:textures/entity/" + path)), path);
        }
    }

    @Test
    void soundsJsonReplacesOneEventPerMobWithExistingSoundsWhileOn() throws Exception {
        Launcher game = TestGame.start(null);
        // Each key's second dot-separated piece names the mob. Every event must set replace, and
        // each sound, given as a string or as an object with a name, must open as a real Ogg file
        // under sounds/.
        JsonObject json = JsonParser.parseReader(game.resources.openAsReader(id("sounds.json"))).getAsJsonObject();
        Set<String> mobs = new TreeSet<>();
        for (Map.Entry<String, JsonElement> event : json.entrySet()) {
            mobs.add(event.getKey().split("\\.")[1]);
            JsonObject def = event.getValue().getAsJsonObject();
            assertTrue(def.get("replace").getAsBoolean(), event.getKey());
            for (JsonElement sound : def.getAsJsonArray("sounds")) {
                ResourceLocation name = id(sound.isJsonObject() ? sound.getAsJsonObject().get("name").getAsString() : sound.getAsString());
                try (InputStream in = game.resources.open(ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "sounds/" + name.getPath() + ".ogg"))) {
                    assertEquals("OggS", new String(in.readNBytes(4)), name.toString());
                }
            }
        }
        assertEquals(MOBS, mobs);
        // With sounds off, sounds.json must not exist at all rather than be empty; finally
        // restores the switch for later tests.
        FaunaConfig.HD_SOUNDS.set(false);
        try {
            assertThrows(FileNotFoundException.class, () -> game.resources.open(id("sounds.json")));
        } finally {
            FaunaConfig.HD_SOUNDS.set(true);
        }
    }
}
