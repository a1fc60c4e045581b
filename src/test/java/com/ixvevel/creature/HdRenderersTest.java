package com.ixvevel.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixvevel.FaunaConfig;
import com.ixvevel.IxveVel;
import com.ixvevel.TestGame;
import com.ixvevel.mixin.ModelPartAccessor;
import com.mojang.blaze3d.vertex.PoseStack;

import host.Launcher;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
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

import org.junit.jupiter.api.Test;

class HdRenderersTest {

    @SuppressWarnings("unchecked")
    private static <T extends Mob> EntityRenderer<T> renderer(Launcher game, T e) {
        return ((EntityRendererProvider<T>) game.renderers.get(e.getType())).create(game.context);
    }

    private static <T extends Mob> Map<RenderType, List<MultiBufferSource.Recorder.Vertex>> draw(EntityRenderer<T> r,
            T e, double distance) {
        e.setPos(0, 0, distance);
        MultiBufferSource.Recorder recorder = new MultiBufferSource.Recorder();
        r.render(e, 0f, 1f, new PoseStack(), recorder, 0xF000F0);
        return recorder.drawn;
    }

    private static ResourceLocation first(Launcher game, Mob e, double distance) {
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
            assertEquals(IxveVel.id("textures/entity/" + name + "/" + name + ".png"), near);
            game.resources.open(near).close();
            assertEquals("minecraft", first(game, e, 60).getNamespace(), name);
        }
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
        v.setVillagerData(new VillagerData(type, job, level));
        var drawn = draw(r, v, 4);
        var head = ((VillagerHd.Renderer) r).getModel().getHead();
        TreeSet<String> tints = new TreeSet<>();
        drawn.values().forEach(vs -> vs.stream().filter(x -> x.color() != -1)
                .forEach(x -> tints.add(Integer.toHexString(x.color()))));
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
        assertEquals("[hat_straw]|[villager_desert, villager_prof_farmer]|[fff2c230]",
                villager(r, v, VillagerType.DESERT, VillagerProfession.FARMER, 3));
        assertEquals("[hat_desert]|[villager_desert]|[]", villager(r, v, VillagerType.DESERT, VillagerProfession.NONE, 1));
        assertEquals("[hat_monocle, hat_fur]|[villager_snow, villager_prof_cartographer]|[ff8c8a86]",
                villager(r, v, VillagerType.SNOW, VillagerProfession.CARTOGRAPHER, 0));
        assertEquals("[hat_eyepatch, hat_fur]|[villager_taiga, villager_prof_weaponsmith]|[ff5ce4e0]",
                villager(r, v, VillagerType.TAIGA, VillagerProfession.WEAPONSMITH, 9));
        assertEquals("[]|[villager, villager_prof_nitwit]|[]",
                villager(r, v, VillagerType.PLAINS, VillagerProfession.NITWIT, 2));
        v.setBaby(true);
        assertEquals("[hat_fur]|[villager_snow]|[]", villager(r, v, VillagerType.SNOW, VillagerProfession.MASON, 4));
    }

    @Test
    void frogAndAxolotlTexturesFollowTheVariant() throws Exception {
        Launcher game = TestGame.start("");
        Frog frog = new Frog(EntityType.FROG, game.minecraft.level);
        EntityRenderer<Frog> frogs = renderer(game, frog);
        Map<FrogVariant, String> frogTextures = Map.of(FrogVariant.TEMPERATE, "frog/frog", FrogVariant.WARM,
                "frog/frog_warm", FrogVariant.COLD, "frog/frog_cold");
        frogTextures.forEach((variant, path) -> {
            frog.setVariant(Holder.direct(variant));
            assertEquals(IxveVel.id("textures/entity/" + path + ".png"), frogs.getTextureLocation(frog));
        });
        Axolotl axolotl = new Axolotl(EntityType.AXOLOTL, game.minecraft.level);
        EntityRenderer<Axolotl> axolotls = renderer(game, axolotl);
        assertEquals(IxveVel.id("textures/entity/axolotl/axolotl.png"), axolotls.getTextureLocation(axolotl));
        axolotl.setVariant(Axolotl.Variant.GOLD);
        assertEquals(IxveVel.id("textures/entity/axolotl/axolotl_gold.png"), axolotls.getTextureLocation(axolotl));
    }

    @Test
    void creeperChargedLayerOnlyWhenPowered() throws Exception {
        Launcher game = TestGame.start("");
        Creeper creeper = new Creeper(EntityType.CREEPER, game.minecraft.level);
        EntityRenderer<Creeper> r = renderer(game, creeper);
        RenderType swirl = RenderType.energySwirl(
                ResourceLocation.withDefaultNamespace("textures/entity/creeper/creeper_armor.png"), 0, 0);
        assertFalse(draw(r, creeper, 4).containsKey(swirl));
        creeper.setPowered(true);
        var drawn = draw(r, creeper, 4);
        assertEquals(drawn.get(RenderType.entityCutoutNoCull(CreeperHd.TEXTURE)).size(), drawn.get(swirl).size());
    }
}
