/*
 * Starts the mod in fresh game folders and checks what it registers and how the client config file
 * is read. The first test has no config file and checks the config spec and file name, the config
 * screen, the renderer types in order, and that the only pack is client-side. The second writes
 * config text and reads the parsed values back through FaunaConfig.
 */
package com.ixvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.util.List;

import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void modRegistersConfigScreenRenderersAndClientPackOnly() throws Exception {
        Launcher game = TestGame.start(null);
        // Compares by identity, so the registered client config must be the very SPEC object and
        // not an equal one.
        assertTrue(game.container.getConfigs().get(ModConfig.Type.CLIENT).getSpec() == FaunaConfig.SPEC);
        assertEquals("ixvevel-client.toml", game.container.getConfigs().get(ModConfig.Type.CLIENT).getFileName());
        assertTrue(game.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        // Comparing as lists makes the renderer map's iteration order part of the expectation, so
        // all seven types must appear in exactly this order.
        assertEquals(List.of(EntityType.COW, EntityType.CREEPER, EntityType.ZOMBIE, EntityType.FROG,
                EntityType.AXOLOTL, EntityType.VILLAGER, EntityType.SKELETON), List.copyOf(game.renderers.keySet()));
        assertEquals(List.of("ixvevel_hd"), game.clientPacks.stream().map(Pack::getId).toList());
        assertTrue(game.serverPacks.isEmpty());
    }

    @Test
    void configFileIsReadAndBadValuesFallBackToDefaults() throws Exception {
        // A lodDistance of 999 is expected to be rejected and fall back to the default of 48,
        // while a strength of 1.5 is kept.
        TestGame.start("[models]\ndisabled = [\"cow\"]\nlodDistance = 999\n[motion]\nstrength = 1.5\n");
        assertFalse(FaunaConfig.model("cow"));
        assertTrue(FaunaConfig.model("frog"));
        assertEquals(48, FaunaConfig.MODEL_LOD.get());
        assertEquals(1.5, FaunaConfig.MOTION_STRENGTH.get());

        // A second start reads new config text: with models turned off as a whole, frog is off
        // too, even though the disabled list is empty.
        TestGame.start("[models]\nenabled = false\n");
        assertFalse(FaunaConfig.model("frog"));
        assertTrue(FaunaConfig.DISABLED_MODELS.get().isEmpty());
    }
}
