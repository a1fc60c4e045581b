// Stand-in client scene: a vanilla-drawn axolotl walks into a turn, lands from a fall and is hit, with motion on and
// off; per frame it prints what the motion hook did to the pose and to the head and tail.
package host;

import com.ixvevel.FaunaConfig;
import com.ixvevel.anim.Rig;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.model.AxolotlModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

final class MotionScene {
    private MotionScene() {}

    @SuppressWarnings("unchecked")
    static void run(Launcher game) throws Exception {
        var disabled = FaunaConfig.DISABLED_MODELS.get();
        FaunaConfig.DISABLED_MODELS.set(List.of("axolotl"));
        var r = (LivingEntityRenderer<Axolotl, AxolotlModel<Axolotl>>) game.renderers.get(EntityType.AXOLOTL)
                .create(game.context);
        FaunaConfig.DISABLED_MODELS.set(disabled);
        ModelPart head = part(r, Rig.Role.HEAD), tail = part(r, Rig.Role.TAIL);
        Matrix4f seen = new Matrix4f();
        float[] drawn = new float[3];
        r.addLayer(new RenderLayer<>(r) {
            @Override
            public void render(PoseStack pose, MultiBufferSource buffer, int light, Axolotl e, float limbSwing,
                    float limbSpeed, float partialTick, float age, float headYaw, float headPitch) {
                seen.set(pose.last().pose());
                drawn[0] = head.xRot;
                drawn[1] = head.zRot;
                drawn[2] = tail.yRot;
            }
        });
        System.out.println("== Motion: an axolotl drawn by " + r.getClass().getSimpleName() + " (models.disabled ="
                + " [axolotl] for this scene), Rig parts " + Rig.of(r.getModel()).stream().map(Rig.Entry::role).toList()
                + "; it walks into a turn, falls, lands and is hit, one frame every 15 ms");
        boolean motion = FaunaConfig.MOTION.get();
        for (boolean on : new boolean[]{true, false}) {
            FaunaConfig.MOTION.set(on);
            System.out.println("motion.enabled = " + on + ": the pose's bank, pitch, height and width in body space;"
                    + " head x/z and tail y rotations while drawn -> after restoreParts");
            Axolotl a = new Axolotl(EntityType.AXOLOTL, game.minecraft.level);
            a.setPos(0, 0, 3);
            float yaw = 0, vy = 0;
            for (int f = 0; f < 36; f++) {
                String what = f < 3 ? "stand" : f < 19 ? "turn" : f < 24 ? "fall" : f < 29 ? "land" : "hit";
                float step = f < 3 ? 0 : 0.1f;
                if (what.equals("turn")) yaw += 8;
                vy = what.equals("fall") ? vy - 0.1f : 0;
                a.setOnGround(!what.equals("fall"));
                a.setDeltaMovement(new Vec3(0, vy, 0));
                a.hurtTime = f == 29 ? 10 : Math.max(0, a.hurtTime - 1);
                a.setPos(a.getX() - Math.sin(Math.toRadians(yaw)) * step, a.getY() + vy,
                        a.getZ() + Math.cos(Math.toRadians(yaw)) * step);
                a.setYBodyRot(yaw);
                a.tickCount++;
                r.render(a, yaw, 1f, new PoseStack(), new MultiBufferSource.Recorder(), 0xF000F0);
                Matrix4f m = new Matrix4f().rotateY((float) Math.toRadians(yaw - 180)).mul(seen);
                double width = Math.hypot(m.m00(), m.m01());
                double height = Math.sqrt(m.m10() * m.m10() + m.m11() * m.m11() + m.m12() * m.m12());
                double bank = Math.toDegrees(Math.atan2(-m.m01(), -m.m00())) + 0.0;
                double pitch = Math.toDegrees(Math.asin(m.m12() / height)) + 0.0;
                System.out.printf("  f%02d %-5s bank %+6.2f° pitch %+6.2f° height %.3f width %.3f | head x %+.3f"
                        + " z %+.3f -> %+.3f %+.3f | tail y %+.3f -> %+.3f%n", f, what,
                        bank, pitch, height, width, drawn[0], drawn[1], head.xRot, head.zRot, drawn[2], tail.yRot);
                Thread.sleep(15);
            }
        }
        FaunaConfig.MOTION.set(motion);
    }

    private static ModelPart part(LivingEntityRenderer<?, ?> r, Rig.Role role) {
        return Rig.of(r.getModel()).stream().filter(e -> e.role() == role).findFirst().orElseThrow().part();
    }
}
