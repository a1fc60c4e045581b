/*
 * Tests the procedural motion driven through Motion.applyBody, applyParts and restoreParts. It
 * covers body banking and head sway on a turning cow, the creatures and states that get no motion,
 * landing squash and hit recoil on HD models, and how Rig classifies part names. The helpers build
 * a cow renderer and a cow, run single body frames into fresh pose stacks, and compare part
 * rotations before and after applyParts. Each such comparison also checks that restoreParts puts
 * every rotation back. Frames are spaced by short sleeps, so the results depend on real elapsed
 * time.
 */
package com.ixvevel.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvevel.FaunaConfig;
import com.ixvevel.TestGame;
import com.ixvevel.model.HdModel;
import com.mojang.blaze3d.vertex.PoseStack;

import host.Launcher;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class MotionTest {

    @SuppressWarnings("unchecked")
    static LivingEntityRenderer<Cow, EntityModel<Cow>> cowRenderer(Launcher game) {
        // The cast is unchecked: the COW entry is a provider whose renderer is expected to be a
        // LivingEntityRenderer over a cow model.
        return (LivingEntityRenderer<Cow, EntityModel<Cow>>) game.renderers.get(EntityType.COW).create(game.context);
    }

    static Cow cow(Launcher game) {
        Cow cow = new Cow(EntityType.COW, game.minecraft.level);
        // Places the cow at z = 2. The distance test later moves it to z = 41 and then back here.
        cow.setPos(0, 0, 2);
        return cow;
    }

    /** The pose applyBody leaves, a few milliseconds after the previous frame. */
    static Matrix4f frame(LivingEntity e, EntityModel<?> model) throws InterruptedException {
        // The sleep keeps successive frames apart in real time, so no two frames fall on the same
        // instant.
        Thread.sleep(4);
        PoseStack pose = new PoseStack();
        // A fresh PoseStack starts at identity, so the matrix read afterwards is exactly the
        // transform applyBody added.
        Motion.applyBody(e, model, pose, 1f);
        return pose.last().pose();
    }

    /** What one frame of motion changes: the body pose, the part rotations, both or nothing. */
    static String moves(LivingEntity e, HierarchicalModel<?> model) throws InterruptedException {
        // Any difference from the identity matrix counts as body motion.
        boolean body = !frame(e, model).equals(new Matrix4f());
        List<Float> before = rotations(model);
        // Passes the age the way the renderer hook computes it, tickCount plus the partial tick,
        // here 1.
        Motion.applyParts(e, model, e.tickCount + 1f);
        boolean parts = !before.equals(rotations(model));
        Motion.restoreParts();
        // Checked on every call, so each use of this helper also verifies that restoreParts undoes
        // applyParts exactly.
        assertEquals(before, rotations(model));
        // The possible results are "body parts", "body", " parts" or "". The leading space on "
        // parts" is why the sleeping check uses contains and not equality.
        return (body ? "body" : "") + (parts ? " parts" : "");
    }

    static List<Float> rotations(HierarchicalModel<?> model) {
        // Flattens the x, y and z rotations of every part in getAllParts order, so two lists are
        // equal only if every part's rotation is unchanged.
        return model.root().getAllParts().flatMap(p -> Stream.of(p.xRot, p.yRot, p.zRot)).toList();
    }

    /** A head with ears and an earring, and a tail with a tip, baked through PartDefinition. */
    static HierarchicalModel<Cow> rigModel() {
        MeshDefinition mesh = new MeshDefinition();
        CubeListBuilder box = CubeListBuilder.create().addBox(0, 0, 0, 1, 1, 1);
        PartDefinition head = mesh.getRoot().addOrReplaceChild("head", box, PartPose.ZERO);
        // The name earring contains "ear", which lets the rig test check that Rig rejects a longer
        // word containing a role name.
        for (String ear : new String[]{"left_ear", "right_ear", "earring"}) {
            head.addOrReplaceChild(ear, box, PartPose.ZERO);
        }
        // tail_tip hangs under tail, so the rig test can check that classification stops at the
        // tail and does not list the tip.
        mesh.getRoot().addOrReplaceChild("tail", box, PartPose.ZERO).addOrReplaceChild("tail_tip", box, PartPose.ZERO);
        // Baking turns the definitions into real ModelParts using a 16 by 16 texture size.
        ModelPart root = LayerDefinition.create(mesh, 16, 16).bakeRoot();
        // setupAnim is empty, so any rotation change on this model can only come from Motion.
        return new HierarchicalModel<>() {
            @Override
            public ModelPart root() {
                return root;
            }

            @Override
            public void setupAnim(Cow e, float limbSwing, float limbSpeed, float age, float headYaw, float pitch) {
            }
        };
    }

    @Test
    void vanillaCowTurningAtSpeedIsDrawnBankedWithItsHeadSwayedThenRestored() throws Exception {
        // With cow disabled at startup, the renderer built here uses the vanilla cow model. The
        // disabled list is emptied right after, before any frame is drawn.
        Launcher game = TestGame.start("[models]\ndisabled = [\"cow\"]\n");
        LivingEntityRenderer<Cow, EntityModel<Cow>> r = cowRenderer(game);
        FaunaConfig.DISABLED_MODELS.set(List.of());
        // The first Rig entry of the vanilla cow model is expected to be its head.
        Rig.Entry head = Rig.of(r.getModel()).get(0);
        assertEquals(Rig.Role.HEAD, head.role());
        Matrix4f drawn = new Matrix4f();
        float[] sway = {0};
        // Layers are drawn after the model's setupAnim inside render, so this layer sees the
        // banked pose and the head rotations as actually drawn.
        r.addLayer(new RenderLayer<>(r) {
            @Override
            public void render(PoseStack pose, MultiBufferSource buffer, int light, Cow e, float limbSwing,
                    float limbSpeed, float partialTick, float age, float headYaw, float headPitch) {
                drawn.set(pose.last().pose());
                sway[0] += Math.abs(head.part().xRot) + Math.abs(head.part().zRot);
            }
        });
        // Round a circle at 6 blocks/s, turning 200 degrees/s, for 0.4 s of real time.
        Cow cow = cow(game);
        // The tangential speed is w times radius, which is 6 blocks per second. 200 degrees is
        // about 3.49 rad, so the radius is about 1.72 blocks.
        double w = Math.toRadians(200), radius = 6 / w;
        long start = System.nanoTime();
        // t is real elapsed seconds, so the position and yaw follow wall-clock time rather than a
        // frame count.
        for (double t = 0; t < 0.4; t = (System.nanoTime() - start) / 1e9) {
            cow.setYBodyRot((float) Math.toDegrees(w * t));
            // At t = 0 both the cos minus 1 term and the sin term are zero, so the circle starts
            // at the cow's spawn point (0, 0, 2).
            cow.setPos(radius * (Math.cos(w * t) - 1), 0, 2 + radius * Math.sin(w * t));
            // Advancing tickCount changes the age that the parts hook passes to applyParts on each
            // frame.
            cow.tickCount++;
            r.render(cow, 0f, 1f, new PoseStack(), new MultiBufferSource.Recorder(), 0xF000F0);
            // Once render has returned, the restore hook must have set the head back to zero, even
            // though the layer saw it moved.
            assertEquals(0f, head.part().xRot);
            assertEquals(0f, head.part().zRot);
            Thread.sleep(4);
        }
        // The sway is summed over every frame, so a single frame with any head tilt passes this
        // check.
        assertTrue(sway[0] > 0f, "head swayed while drawn");
        // The body's sideways axis tips out of the horizontal only when the pose is rolled.
        assertTrue(Math.abs(drawn.m01()) > 0.005f, "banked: " + drawn);
    }

    @Test
    void noMotionForPlayersDyingSleepingDistantCreaturesOrWhenDisabled() throws Exception {
        // An empty config file keeps every default, including motion switched on.
        Launcher game = TestGame.start("");
        HierarchicalModel<Cow> model = rigModel();
        Cow cow = cow(game);
        assertEquals("body parts", moves(cow, model));
        // Any nonzero deathTime counts as dying and must stop both body and part motion.
        cow.deathTime = 1;
        assertEquals("", moves(cow, model));
        cow.deathTime = 0;
        // Sleeping only rules out body motion, so the check accepts " parts" or "".
        cow.startSleeping(new BlockPos(0, 0, 2));
        assertFalse(moves(cow, model).contains("body"));
        cow.stopSleeping();
        // At z = 41 the cow is expected to be too far away for any motion. It is then moved back
        // to z = 2.
        cow.setPos(0, 0, 41);
        assertEquals("", moves(cow, model));
        cow.setPos(0, 0, 2);
        // Turning MOTION off removes both kinds of motion. Turning it back on must restore both,
        // which shows the flag is read on each frame.
        FaunaConfig.MOTION.set(false);
        assertEquals("", moves(cow, model));
        FaunaConfig.MOTION.set(true);
        assertEquals("body parts", moves(cow, model));
        // A player gets no motion, even on the same rig model that moved for the cow.
        assertEquals("", moves(new Player(game.minecraft.level), model));
    }

    @Test
    void hdModelsGetLandingSquashOnlyAfterAFastFallAndNoPartMotionOrBreathing() throws Exception {
        Launcher game = TestGame.start("");
        // With no models disabled, the cow renderer holds the HD model. That model is expected to
        // get no part motion and no body change while the cow stands still.
        EntityModel<Cow> hd = cowRenderer(game).getModel();
        assertInstanceOf(HdModel.class, hd);
        Cow cow = cow(game);
        assertEquals("", moves(cow, (HdModel<?>) hd));
        // A fall at 0.2 blocks per tick must leave the height scale at 1. A fall at 0.5 must
        // squash it below 0.99.
        assertEquals(1f, landing(cow, hd, -0.2));
        assertTrue(landing(cow, hd, -0.5) < 0.99f);
    }

    /** The lowest height scale over the frames after a fall at the given speed ends on the ground. */
    static float landing(Cow cow, EntityModel<?> model, double fallSpeed) throws InterruptedException {
        // One airborne frame with downward velocity is recorded first. Then touching the ground
        // with zero velocity is what the following frames see as the landing.
        cow.setOnGround(false);
        cow.setDeltaMovement(new Vec3(0, fallSpeed, 0));
        frame(cow, model);
        cow.setOnGround(true);
        cow.setDeltaMovement(Vec3.ZERO);
        float lowest = 1f;
        // m11 scales the y axis. Taking the lowest value over 30 frames catches the squash at
        // whichever frame it is deepest.
        for (int f = 0; f < 30; f++) lowest = Math.min(lowest, frame(cow, model).m11());
        return lowest;
    }

    @Test
    void aHitKicksOnceAndATeleportIsNoAcceleration() throws Exception {
        Launcher game = TestGame.start("");
        EntityModel<Cow> hd = cowRenderer(game).getModel();
        // The game lowers hurtTime once a tick, so several frames see the same value; a drops it every 10 frames,
        // b every frame: one kick each, so both tip back as far.
        Cow a = cow(game), b = cow(game);
        // Both cows start at hurtTime 10. a counts down once every 10 frames, while b counts down
        // every frame until it reaches 0.
        a.hurtTime = b.hurtTime = 10;
        float tipA = 0, tipB = 0;
        for (int f = 0; f < 40; f++) {
            // m12 grows with rotation about the x axis, so its largest magnitude measures how far
            // the body tipped.
            tipA = Math.max(tipA, Math.abs(frame(a, hd).m12()));
            tipB = Math.max(tipB, Math.abs(frame(b, hd).m12()));
            if (f % 10 == 9) a.hurtTime--;
            b.hurtTime = Math.max(0, b.hurtTime - 1);
        }
        assertTrue(tipB > 0.02f, "recoil " + tipB);
        // The two recoils must agree within 15 percent. The kick therefore depends on the hit
        // starting, not on how many frames see a given hurtTime.
        assertEquals(tipB, tipA, tipB * 0.15f);

        Cow c = cow(game);
        // The first frame records c at z = 2 before the jump.
        frame(c, hd);
        c.setPos(0, 0, 12);
        // A 10-block jump in one step must read as a teleport, so each of the next 20 frames stays
        // exactly at identity.
        for (int f = 0; f < 20; f++) assertEquals(new Matrix4f(), frame(c, hd));
        boolean lunged = false;
        for (int f = 0; f < 20; f++) {
            // Moving 0.06 blocks per frame from rest is real acceleration, and it must change the
            // pose in at least one frame.
            c.setPos(0, 0, c.getZ() + 0.06);
            lunged |= !frame(c, hd).equals(new Matrix4f());
        }
        assertTrue(lunged);
    }

    @Test
    void rigClassifiesByNameWithSidesAndStopsAtTheTail() {
        // tail_base counts as a tail and left_ear as an ear. earring and forehead, which only
        // contain a role name inside a longer word, must get null.
        assertEquals(Rig.Role.HEAD, Rig.role("head"));
        assertEquals(Rig.Role.TAIL, Rig.role("tail_base"));
        assertEquals(Rig.Role.EAR, Rig.role("ear"));
        assertEquals(Rig.Role.EAR, Rig.role("left_ear"));
        assertNull(Rig.role("earring"));
        assertNull(Rig.role("forehead"));
        // Entries follow tree order. left_ear gets side 1, right_ear gets -1 and an unsided name
        // gets 0. earring and tail_tip are left out.
        assertEquals(List.of("HEAD 0", "EAR 1", "EAR -1", "TAIL 0"),
                Rig.of(rigModel()).stream().map(e -> e.role() + " " + e.side()).toList());
    }
}
