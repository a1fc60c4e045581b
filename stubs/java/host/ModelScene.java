// Stand-in client scene: each species' renderer, made by the factory the mod registered, draws one creature near
// the camera and one beyond models.lodDistance; prints the textures drawn, their vertices and HD or vanilla.
package host;

import com.ixvevel.FaunaConfig;
import com.ixvevel.creature.VillagerHd;
import com.ixvevel.mixin.ModelPartAccessor;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Holder;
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
import net.minecraft.world.phys.Vec3;

/**
 * Renders each sample creature with a fresh renderer from the registered factory at 4 m and at
 * models.lodDistance plus 16 m into a recording buffer, printing per render type its vertex count
 * and the colours other than -1 tallied by hex. A render counts as HD when the first texture in
 * recorder.drawn is in the ixvevel namespace, and HD villagers also list visible head children
 * named hat*. With models.disabled empty, the cow is drawn again with it set to cow, then the list
 * is restored.
 */
final class ModelScene {
    private ModelScene() {}

    static void run(Launcher game) throws Exception {
        Level level = game.minecraft.level;
        game.minecraft.gameRenderer.getMainCamera().setPosition(Vec3.ZERO);
        System.out.println("== Models: enabled " + FaunaConfig.HD_MODELS.get() + ", lodDistance "
                + FaunaConfig.MODEL_LOD.get() + ", disabled " + FaunaConfig.DISABLED_MODELS.get()
                + "; camera at the origin");
        show(game, "", new Cow(EntityType.COW, level));
        Creeper creeper = new Creeper(EntityType.CREEPER, level);
        show(game, "uncharged", creeper);
        creeper.setPowered(true);
        show(game, "charged", creeper);
        show(game, "", new Zombie(EntityType.ZOMBIE, level));
        show(game, "", new Skeleton(EntityType.SKELETON, level));
        for (FrogVariant variant : List.of(FrogVariant.TEMPERATE, FrogVariant.WARM, FrogVariant.COLD)) {
            Frog frog = new Frog(EntityType.FROG, level);
            frog.setVariant(Holder.direct(variant));
            show(game, variant.texture().getPath().replaceAll(".*/|_frog.png", ""), frog);
        }
        for (Axolotl.Variant variant : List.of(Axolotl.Variant.LUCY, Axolotl.Variant.BLUE)) {
            Axolotl axolotl = new Axolotl(EntityType.AXOLOTL, level);
            axolotl.setVariant(variant);
            show(game, variant.getName(), axolotl);
        }
        villager(game, VillagerType.DESERT, VillagerProfession.FARMER, 3, false);
        villager(game, VillagerType.TAIGA, VillagerProfession.CARTOGRAPHER, 5, false);
        villager(game, VillagerType.PLAINS, VillagerProfession.NONE, 1, true);
        var disabled = FaunaConfig.DISABLED_MODELS.get();
        if (!disabled.isEmpty()) {
            System.out.println("species in models.disabled draw vanilla near above: " + disabled);
            return;
        }
        FaunaConfig.DISABLED_MODELS.set(List.of("cow"));
        try {
            show(game, "disabled", new Cow(EntityType.COW, level));
        } finally {
            FaunaConfig.DISABLED_MODELS.set(disabled);
        }
    }

    private static void villager(Launcher game, VillagerType biome, VillagerProfession job, int level, boolean baby) {
        Villager villager = new Villager(EntityType.VILLAGER, game.minecraft.level);
        villager.setVillagerData(new VillagerData(biome, job, level));
        villager.setBaby(baby);
        show(game, biome + " " + job.name() + " L" + level + (baby ? " baby" : ""), villager);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Mob> void show(Launcher game, String label, T entity) {
        EntityType<T> type = (EntityType<T>) entity.getType();
        EntityRenderer<T> renderer = ((EntityRendererProvider<T>) game.renderers.get(type)).create(game.context);
        for (double distance : new double[]{4, FaunaConfig.MODEL_LOD.get() + 16}) {
            entity.setPos(0, 0, distance);
            MultiBufferSource.Recorder recorder = new MultiBufferSource.Recorder();
            renderer.render(entity, 0f, 1f, new PoseStack(), recorder, 0xF000F0);
            StringBuilder line = new StringBuilder(String.format("%-8s %-26s %3.0f m", type.toShortString(), label,
                    distance));
            recorder.drawn.forEach((renderType, vertices) -> {
                Map<String, Integer> tints = new TreeMap<>();
                vertices.stream().filter(v -> v.color() != -1)
                        .forEach(v -> tints.merge(Integer.toHexString(v.color()), 1, Integer::sum));
                line.append("  ").append(renderType.texture()).append(' ').append(vertices.size())
                        .append(" v").append(tints.isEmpty() ? "" : " tinted " + tints);
            });
            boolean hd = recorder.drawn.keySet().iterator().next().texture().getNamespace().equals("ixvevel");
            line.append(hd ? "  -> HD model" : "  -> vanilla");
            if (hd && renderer instanceof VillagerHd.Renderer villagerHd) {
                line.append(", headgear ").append(((ModelPartAccessor) (Object) villagerHd.getModel().getHead())
                        .ixvevel$children().entrySet().stream().filter(e -> e.getKey().startsWith("hat") && e.getValue().visible)
                        .map(Map.Entry::getKey).toList());
            }
            System.out.println(line);
        }
    }
}
