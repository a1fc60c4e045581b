/*
 * Tests the HD creature renderers by drawing into a MultiBufferSource.Recorder and reading back
 * the render types, textures, vertex colours and overlays that were used. It covers near and far
 * level of detail, the per-species disable list, villager headgear and profession textures, and
 * frog and axolotl variant textures. It also covers the charged creeper layer and how leg, frill,
 * tail and head parts move from the creature's state. Each test starts its own game, and tests
 * that change FaunaConfig restore the value in a finally block.
 */
package com.ixvevel.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvevel.FaunaConfig;
import com.ixvevel.IxveVel;
import com.ixvevel.TestGame;
import com.ixvevel.mixin.ModelPartAccessor;
import com.mojang.blaze3d.vertex.PoseStack;

import host.AnimationScene;
import host.Launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.FrogVariant;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class HdRenderersTest {

    @SuppressWarnings("unchecked")
    private static <T extends Mob> EntityRenderer<T> renderer(Launcher game, T e) {
        // Looks the provider up by entity type and builds a new renderer from the game's context
        // on every call.
        return ((EntityRendererProvider<T>) game.renderers.get(e.getType())).create(game.context);
    }

    private static <T extends Mob> Map<RenderType, List<MultiBufferSource.Recorder.Vertex>> draw(EntityRenderer<T> r,
            T e, double distance) {
        // Sets the distance along z from the origin. The distance chooses between near HD and far
        // vanilla drawing.
        e.setPos(0, 0, distance);
        MultiBufferSource.Recorder recorder = new MultiBufferSource.Recorder();
        // The recorder's drawn map groups the recorded vertices by render type.
        r.render(e, 0f, 1f, new PoseStack(), recorder, 0xF000F0);
        return recorder.drawn;
    }

    private static ResourceLocation first(Launcher game, Mob e, double distance) {
        // The first recorded render type's texture is taken as the creature's main texture.
        return draw(renderer(game, e), e, distance).keySet().iterator().next().texture();
    }

    @Test
    void eachSpeciesDrawsHdNearAndVanillaFarOrWhenDisabled() throws Exception {
        Launcher game = TestGame.start("");
        Level l = game.minecraft.level;
        List<Mob> mobs = List.of(new Cow(EntityType.COW, l), new Creeper(EntityType.CREEPER, l),
                new Zombie(EntityType.ZOMBIE, l), new Skeleton(EntityType.SKELETON, l), new Frog(EntityType.FROG, l),
                new Axolotl(EntityType.AXOLOTL, l), new Villager(EntityType.VILLAGER, l));
        for (Mob e : mobs) {
            String name = e.getType().toShortString();
            ResourceLocation near = first(game, e, 4);
            // Near, each species must draw its HD texture at textures/entity/<name>/<name>.png
            // under the mod id, and that resource must open.
            assertEquals(IxveVel.id("textures/entity/" + name + "/" + name + ".png"), near);
            game.resources.open(near).close();
            // At 60 blocks, beyond the default LOD of 48, the texture must come from the minecraft
            // namespace.
            assertEquals("minecraft", first(game, e, 60).getNamespace(), name);
        }
        // Disabling only frog sends the frog back to vanilla even when near, while the cow stays
        // HD.
        FaunaConfig.DISABLED_MODELS.set(List.of("frog"));
        try {
            assertEquals("minecraft", first(game, mobs.get(4), 4).getNamespace());
            assertEquals("ixvevel", first(game, mobs.get(0), 4).getNamespace());
        } finally {
            FaunaConfig.DISABLED_MODELS.set(List.of());
        }
    }

    @Test
    void lodZeroKeepsHdAtAnyDistance() throws Exception {
        Launcher game = TestGame.start("");
        // A LOD of 0 keeps both creatures HD at 200 blocks. The finally block puts back the
        // default of 48.
        FaunaConfig.MODEL_LOD.set(0);
        try {
            assertEquals("ixvevel", first(game, new Cow(EntityType.COW, game.minecraft.level), 200).getNamespace());
            assertEquals("ixvevel", first(game, new Zombie(EntityType.ZOMBIE, game.minecraft.level), 200).getNamespace());
        } finally {
            FaunaConfig.MODEL_LOD.set(48);
        }
    }

    /** Visible headgear | textures drawn | tints, after one render of the villager. */
    private static String villager(EntityRenderer<Villager> r, Villager v, VillagerType type, VillagerProfession job,
            int level) {
        // Sets the villager data before drawing, because it decides headgear, textures and tint.
        v.setVillagerData(new VillagerData(type, job, level));
        var drawn = draw(r, v, 4);
        var head = ((VillagerHd.Renderer) r).getModel().getHead();
        TreeSet<String> tints = new TreeSet<>();
        // Only vertices whose colour differs from -1 count as tinted. The TreeSet sorts the hex
        // strings and drops duplicates.
        drawn.values().forEach(vs -> vs.stream().filter(x -> x.color() != -1)
                .forEach(x -> tints.add(Integer.toHexString(x.color()))));
        // Lists the head's visible children whose names start with hat_, read through the
        // ModelPartAccessor mixin. Textures are then reduced to bare file names, without folders
        // or .png.
        return ((ModelPartAccessor) (Object) head).ixvevel$children().entrySet().stream()
                .filter(e -> e.getKey().startsWith("hat_") && e.getValue().visible).map(Map.Entry::getKey).toList()
                + "|" + drawn.keySet().stream().map(t -> t.texture().getPath().replaceAll(".*/|\\.png", "")).toList()
                + "|" + tints;
    }

    @Test
    void villagerHeadgearOverlayAndBadge() throws Exception {
        Launcher game = TestGame.start("");
        Villager v = new Villager(EntityType.VILLAGER, game.minecraft.level);
        EntityRenderer<Villager> r = renderer(game, v);
        // A level 3 desert farmer wears the straw hat, draws a profession texture over the biome
        // one, and has one tint.
        assertEquals("[hat_straw]|[villager_desert, villager_prof_farmer]|[fff2c230]",
                villager(r, v, VillagerType.DESERT, VillagerProfession.FARMER, 3));
        // With no profession there is only the biome texture and its hat, and nothing is tinted.
        assertEquals("[hat_desert]|[villager_desert]|[]", villager(r, v, VillagerType.DESERT, VillagerProfession.NONE, 1));
        // A snow cartographer at level 0 wears both the monocle and the fur hat, and its tint
        // differs from the farmer's.
        assertEquals("[hat_monocle, hat_fur]|[villager_snow, villager_prof_cartographer]|[ff8c8a86]",
                villager(r, v, VillagerType.SNOW, VillagerProfession.CARTOGRAPHER, 0));
        // A taiga weaponsmith shows the eyepatch together with the fur hat, with yet another tint.
        assertEquals("[hat_eyepatch, hat_fur]|[villager_taiga, villager_prof_weaponsmith]|[ff5ce4e0]",
                villager(r, v, VillagerType.TAIGA, VillagerProfession.WEAPONSMITH, 9));
        // A plains nitwit draws the base villager texture and a nitwit texture, with no headgear
        // and no tint.
        assertEquals("[]|[villager, villager_prof_nitwit]|[]",
                villager(r, v, VillagerType.PLAINS, VillagerProfession.NITWIT, 2));
        v.setBaby(true);
        // As a baby, the snow mason draws only the snow texture and the fur hat, with no
        // profession texture and no tint.
        assertEquals("[hat_fur]|[villager_snow]|[]", villager(r, v, VillagerType.SNOW, VillagerProfession.MASON, 4));
    }

    @Test
    void frogAndAxolotlTexturesFollowTheVariant() throws Exception {
        Launcher game = TestGame.start("");
        Frog frog = new Frog(EntityType.FROG, game.minecraft.level);
        EntityRenderer<Frog> frogs = renderer(game, frog);
        // Each frog variant maps to its own HD texture path under the mod id.
        Map<FrogVariant, String> frogTextures = Map.of(FrogVariant.TEMPERATE, "frog/frog", FrogVariant.WARM,
                "frog/frog_warm", FrogVariant.COLD, "frog/frog_cold");
        frogTextures.forEach((variant, path) -> {
            frog.setVariant(Holder.direct(variant));
            assertEquals(IxveVel.id("textures/entity/" + path + ".png"), frogs.getTextureLocation(frog));
        });
        Axolotl axolotl = new Axolotl(EntityType.AXOLOTL, game.minecraft.level);
        EntityRenderer<Axolotl> axolotls = renderer(game, axolotl);
        // The default axolotl variant uses the plain texture, and GOLD uses the _gold one.
        assertEquals(IxveVel.id("textures/entity/axolotl/axolotl.png"), axolotls.getTextureLocation(axolotl));
        axolotl.setVariant(Axolotl.Variant.GOLD);
        assertEquals(IxveVel.id("textures/entity/axolotl/axolotl_gold.png"), axolotls.getTextureLocation(axolotl));
    }

    @Test
    void creeperChargedLayerOnlyWhenPowered() throws Exception {
        Launcher game = TestGame.start("");
        Creeper creeper = new Creeper(EntityType.CREEPER, game.minecraft.level);
        EntityRenderer<Creeper> r = renderer(game, creeper);
        // RenderType keys are compared by value, so this swirl must be built with the same texture
        // and zero offsets the renderer uses for it to be found.
        RenderType swirl = RenderType.energySwirl(
                ResourceLocation.withDefaultNamespace("textures/entity/creeper/creeper_armor.png"), 0, 0);
        assertFalse(draw(r, creeper, 4).containsKey(swirl));
        creeper.setPowered(true);
        var drawn = draw(r, creeper, 4);
        // When powered, the swirl has as many vertices as the body, so the same geometry is drawn
        // again for the layer.
        assertEquals(drawn.get(RenderType.entityCutoutNoCull(CreeperHd.TEXTURE)).size(), drawn.get(swirl).size());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Mob> LivingEntityRenderer<T, EntityModel<T>> living(Launcher game, T e) {
        return (LivingEntityRenderer<T, EntityModel<T>>) renderer(game, e);
    }

    @Test
    void modelsAnimateFromTheCreaturesState() throws Exception {
        Launcher game = TestGame.start("");
        Level l = game.minecraft.level;
        // The frog walks by a keyframe clip, which the stand-in does not carry.
        for (Mob e : List.of(new Cow(EntityType.COW, l), new Creeper(EntityType.CREEPER, l),
                new Zombie(EntityType.ZOMBIE, l), new Skeleton(EntityType.SKELETON, l),
                new Axolotl(EntityType.AXOLOTL, l), new Villager(EntityType.VILLAGER, l))) {
            var r = living(game, e);
            // The cow, creeper and axolotl name the tested leg right_hind_leg, and the others use
            // right_leg.
            ModelPart leg = AnimationScene.part(r.getModel(),
                    e instanceof Cow || e instanceof Creeper || e instanceof Axolotl ? "right_hind_leg" : "right_leg");
            String name = e.getType().toShortString();
            draw(r, e, 4);
            // With no walk animation, the leg rests at exactly zero.
            assertEquals(0f, leg.xRot, 1e-6f, name);
            // walkAnimation.set(1, 1) sets full position and speed, which must swing the leg more
            // than 0.3 rad on the next draw.
            e.walkAnimation.set(1f, 1f);
            draw(r, e, 4);
            assertTrue(Math.abs(leg.xRot) > 0.3f, name);
        }

        Creeper creeper = new Creeper(EntityType.CREEPER, l);
        var creepers = living(game, creeper);
        // The pose is obtained once and read after each draw, so it holds the latest render's
        // transform.
        Matrix4f pose = AnimationScene.watchPose(creepers);
        ModelPart frill = AnimationScene.part(creepers.getModel(), "frill_right_0");
        draw(creepers, creeper, 4);
        // At rest the frill stays within 0.05 rad and the body scale is 1.
        assertTrue(Math.abs(frill.zRot) <= 0.05f);
        assertEquals(1f, pose.getScale(new Vector3f()).x, 1e-4f);
        // Fully swollen, the frill opens past 0.85 rad and the body scales to about 1.393.
        creeper.setSwelling(1f);
        draw(creepers, creeper, 4);
        assertTrue(frill.zRot > 0.85f);
        assertEquals(1.393f, pose.getScale(new Vector3f()).x, 1e-3f);
        List<Integer> white = new ArrayList<>();
        // Compares the low 16 bits of the first body vertex's overlay at three swelling values.
        // The expected 8, 0 and 11 do not rise in step with swelling.
        for (float swelling : new float[]{0.55f, 0.65f, 0.75f}) {
            creeper.setSwelling(swelling);
            white.add(draw(creepers, creeper, 4).get(RenderType.entityCutoutNoCull(CreeperHd.TEXTURE)).get(0)
                    .overlay() & 0xFFFF);
        }
        assertEquals(List.of(8, 0, 11), white);

        Axolotl axolotl = new Axolotl(EntityType.AXOLOTL, l);
        var axolotls = living(game, axolotl);
        ModelPart tailMid = AnimationScene.part(axolotls.getModel(), "tail_mid");
        axolotl.walkAnimation.set(1f, 1f);
        float[] wave = new float[2];
        // Draws the same walking axolotl for 40 ticks out of water and then in water, keeping the
        // largest tail_mid yaw seen in each case.
        for (int water = 0; water < 2; water++) {
            axolotl.setInWater(water == 1);
            for (axolotl.tickCount = 0; axolotl.tickCount < 40; axolotl.tickCount++) {
                draw(axolotls, axolotl, 4);
                wave[water] = Math.max(wave[water], Math.abs(tailMid.yRot));
            }
        }
        // On land the tail must stay under 0.3 rad, and in water it must exceed 0.5.
        assertTrue(wave[0] < 0.3f && wave[1] > 0.5f, Arrays.toString(wave));

        Villager villager = new Villager(EntityType.VILLAGER, l);
        var villagers = living(game, villager);
        ModelPart head = AnimationScene.part(villagers.getModel(), "head");
        draw(villagers, villager, 4);
        // A content villager keeps its head level.
        assertEquals(0f, head.xRot);
        // An unhappy counter of 40 pitches the head to a fixed 0.4 rad and rolls it from side to
        // side.
        villager.setUnhappyCounter(40);
        Set<Float> shake = new HashSet<>();
        // Samples ticks 0, 3 and 6. Three distinct roll values show that the shake changes over
        // time.
        for (villager.tickCount = 0; villager.tickCount < 9; villager.tickCount += 3) {
            draw(villagers, villager, 4);
            assertEquals(0.4f, head.xRot);
            shake.add(head.zRot);
        }
        assertEquals(3, shake.size());
    }
}
