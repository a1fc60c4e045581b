// Stand-in client scene: each species' HD renderer, made by the factory the mod registered, draws one creature near
// the camera in the states its model animates, three frames a case; prints the values of its named parts per frame.
package host;

import com.ixvevel.FaunaConfig;
import com.ixvevel.mixin.AgeableListModelInvoker;
import com.ixvevel.model.HdModel;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class AnimationScene {
    private AnimationScene() {}

    /** A state the creature is in, set before each frame (0 to 2). */
    private record Case<T>(String label, BiConsumer<T, Integer> state) {}

    static void run(Launcher game) throws Exception {
        Level l = game.minecraft.level;
        var disabled = FaunaConfig.DISABLED_MODELS.get();
        boolean enabled = FaunaConfig.HD_MODELS.get();
        FaunaConfig.DISABLED_MODELS.set(List.of());
        FaunaConfig.HD_MODELS.set(true);
        System.out.println("== Animation: each species 4 m from the camera, drawn by its HD renderer (models.enabled,"
                + " models.disabled = [] for this part), three frames 12 ticks apart a case; per part its value in each frame");
        try {
            show(game, () -> new Cow(EntityType.COW, l), "left_front_leg.xRot right_front_leg.xRot", true);
            show(game, () -> new Creeper(EntityType.CREEPER, l), "right_hind_leg.xRot frill_right_0.zRot scale white",
                    true, new Case<>("swelling 0.5", (c, f) -> c.setSwelling(0.5f)),
                    new Case<>("swelling 1", (c, f) -> c.setSwelling(1f)));
            show(game, () -> new Zombie(EntityType.ZOMBIE, l), "right_leg.xRot left_leg.xRot jaw.xRot", true,
                    new Case<>("attacking", (z, f) -> z.attackAnim = 0.1f + 0.1f * f));
            show(game, () -> new Skeleton(EntityType.SKELETON, l), "right_leg.xRot left_leg.xRot jaw.xRot", true,
                    new Case<>("aggressive", (s, f) -> s.setAggressive(true)),
                    new Case<>("hurt", (s, f) -> s.hurtTime = 10 - f));
            show(game, () -> new Frog(EntityType.FROG, l), "croaking_body.visible croaking_body.yScale", false,
                    new Case<>("on land", (g, f) -> {}), new Case<>("in water", (g, f) -> g.setInWater(true)),
                    new Case<>("croaking", (g, f) -> g.croakAnimationState.animateWhen(true, g.tickCount)));
            show(game, () -> new Axolotl(EntityType.AXOLOTL, l), "right_hind_leg.xRot tail_mid.yRot", true,
                    new Case<>("swimming", (a, f) -> {
                        a.setInWater(true);
                        a.walkAnimation.set(2f * f, 1f);
                    }));
            show(game, () -> new Villager(EntityType.VILLAGER, l), "right_leg.xRot head.xRot head.zRot", true,
                    new Case<>("unhappy", (v, f) -> v.setUnhappyCounter(40)));
        } finally {
            FaunaConfig.DISABLED_MODELS.set(disabled);
            FaunaConfig.HD_MODELS.set(enabled);
        }
    }

    /** Prints a line per case (rest and walking first for a species that walks by code) with the probes' values. */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    private static <T extends Mob> void show(Launcher game, Supplier<T> make, String probes, boolean walks,
            Case<T>... cases) throws Exception {
        T first = make.get();
        var r = (LivingEntityRenderer<T, EntityModel<T>>) game.renderers.get(first.getType()).create(game.context);
        Matrix4f pose = watchPose(r);
        List<Case<T>> all = new ArrayList<>();
        if (walks) {
            all.add(new Case<>("rest", (e, f) -> {}));
            all.add(new Case<>("walking", (e, f) -> e.walkAnimation.set(2f * f, 1f)));
        }
        all.addAll(List.of(cases));
        String[] names = probes.split(" ");
        for (Case<T> c : all) {
            T e = make.get();
            e.setPos(0, 0, 4);
            List<StringBuilder> values = Arrays.stream(names).map(StringBuilder::new).toList();
            for (int f = 0; f < 3; f++) {
                e.tickCount = 12 * f;
                c.state().accept(e, f);
                MultiBufferSource.Recorder drawn = new MultiBufferSource.Recorder();
                r.render(e, 0f, 1f, new PoseStack(), drawn, 0xF000F0);
                for (int i = 0; i < names.length; i++) {
                    values.get(i).append(' ').append(read(names[i], r.getModel(), pose, drawn));
                }
            }
            System.out.printf("%-8s %-12s %s%n", first.getType().toShortString(), c.label(), String.join(" | ", values));
        }
    }

    /** A part's field, or the pose scale (x/y) the renderer put on, or the white overlay it passed to the model. */
    private static String read(String probe, EntityModel<?> model, Matrix4f pose, MultiBufferSource.Recorder drawn)
            throws ReflectiveOperationException {
        if (probe.equals("scale")) {
            Vector3f scale = pose.getScale(new Vector3f());
            return String.format("%.3f/%.3f", scale.x, scale.y);
        }
        if (probe.equals("white")) return String.valueOf(drawn.drawn.values().iterator().next().get(0).overlay() & 0xFFFF);
        String[] at = probe.split("\\.");
        Object value = ModelPart.class.getField(at[1]).get(part(model, at[0]));
        return value instanceof Float v ? String.format("%+.3f", v + 0f) : value.toString();
    }

    /** A named part of an HD model: HdModel's own lookup, the fields of zombie and skeleton, the axolotl's body. */
    public static ModelPart part(EntityModel<?> model, String name) {
        if (model instanceof HdModel<?> hd) return hd.part(name);
        if (model instanceof HumanoidModel<?> h) {
            return name.equals("jaw") ? h.head.getChild(name) : name.equals("right_leg") ? h.rightLeg : h.leftLeg;
        }
        ModelPart body = ((AgeableListModelInvoker) model).ixvevel$bodyParts().iterator().next();
        return name.equals("tail_mid") ? body.getChild("tail").getChild(name) : body.getChild(name);
    }

    /** The pose the model was drawn in on the renderer's last frame, kept by a layer drawn after the model. */
    public static <T extends Mob, M extends EntityModel<T>> Matrix4f watchPose(LivingEntityRenderer<T, M> r) {
        Matrix4f seen = new Matrix4f();
        r.addLayer(new RenderLayer<>(r) {
            @Override
            public void render(PoseStack pose, MultiBufferSource buffer, int light, T e, float limbSwing,
                    float limbSpeed, float partialTick, float age, float headYaw, float headPitch) {
                seen.set(pose.last().pose());
            }
        });
        return seen;
    }
}
