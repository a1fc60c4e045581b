package com.ixvevel.creature;

import com.ixvevel.IxveVel;
import com.ixvevel.anim.Procedural;
import com.ixvevel.model.HdMobRenderer;
import com.ixvevel.model.HdModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.layers.CrossedArmsItemLayer;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.player.Player;

/**
 * High-detail villager: headgear is picked from the villager's data (profession → hat, biome → piece),
 * the profession badge is drawn in its own pass tinted by the trade level, and the brow, nose, eyelids,
 * legs and breathing are animated in code.
 */
public final class VillagerHd {
    private VillagerHd() {}

    /** Headgear parts; {@link Model#dress} shows the ones that fit the villager. */
    private static final String[] HATS = {"hat_straw", "hat_bucket", "hat_feather", "hat_librarian",
            "hat_wool", "hat_cleric", "hat_headband", "hat_goggles", "hat_monocle",
            "hat_eyepatch", "hat_desert", "hat_fur"};

    private static final Map<String, String> PROFESSION_HAT = Map.of(
            "farmer", "hat_straw", "fisherman", "hat_bucket", "fletcher", "hat_feather",
            "librarian", "hat_librarian", "shepherd", "hat_wool", "cleric", "hat_cleric",
            "butcher", "hat_headband", "armorer", "hat_goggles", "cartographer", "hat_monocle",
            "weaponsmith", "hat_eyepatch");

    /** Registry path of the villager's profession. */
    static String profession(VillagerData data) {
        return BuiltInRegistries.VILLAGER_PROFESSION
                .getKey(data.getProfession()).getPath();
    }

    /** Registry path of the villager's biome type. */
    static String biome(VillagerData data) {
        return BuiltInRegistries.VILLAGER_TYPE
                .getKey(data.getType()).getPath();
    }

    public static final class Model extends HdModel<Villager> implements HeadedModel {

        private final ModelPart head = part("head");
        private final ModelPart body = part("body");
        private final ModelPart brow = part("brow");
        private final ModelPart nose = part("nose");
        private final ModelPart lidL = part("left_eyelid");
        private final ModelPart lidR = part("right_eyelid");
        private final ModelPart badge = part("badge");
        private final ModelPart rightLeg = part("right_leg");
        private final ModelPart leftLeg = part("left_leg");
        private final ModelPart arms = part("arms");

        public Model(ResourceManager resources) {
            // Only "head" is passed as a named set here; the two floats are handed straight to
            // HdModel.
            super(resources, "villager", Set.of("head"), 0.55f, 0.78f);
        }

        public ModelPart getHead() {
            return head;
        }

        /** Shows the profession hat, or the biome piece when there is no hat or only an eye piece,
         *  and flags whether the badge is drawn. */
        void dress(Villager villager) {
            VillagerData data = villager.getVillagerData();
            String prof = profession(data);
            // Professions missing from the map get no hat, and the lookup yields null for them.
            String hat = PROFESSION_HAT.get(prof);
            String biome = biome(data);
            String biomeHat = biome.equals("desert") ? "hat_desert"
                    : biome.equals("snow") || biome.equals("taiga") ? "hat_fur" : null;
            // Every hat is set on each call, so a hat left over from an earlier villager or
            // profession is hidden again. The biome piece is shown only when there is no
            // profession hat, or when the hat is just an eye piece (monocle or eyepatch).
            for (String h : HATS)
                part(h).visible = h.equals(hat)
                        || h.equals(biomeHat) && (hat == null || hat.equals("hat_monocle") || hat.equals("hat_eyepatch"));
            // Jobless villagers and nitwits get no badge; the badge itself is only drawn in the tinted pass.
            boolean hasBadge = !prof.equals("none") && !prof.equals("nitwit");
            // The badge stays hidden in the normal pass. Profession switches it on only during its
            // tinted pass, so it is never drawn untinted.
            badge.visible = false;
            badgeVisible = hasBadge;
        }

        private boolean badgePass;
        private boolean badgeVisible;

        @Override
        public void setupAnim(Villager villager, float limbSwing, float limbSwingAmount, float ageInTicks,
                              float netHeadYaw, float headPitch) {
            // Poses are reset first because the brow, head and arms below are changed with += and
            // -=; without the reset they would add up from frame to frame.
            resetPose();
            dress(villager);
            int seed = Procedural.seed(villager);
            float amount = Math.min(limbSwingAmount, 1f);
            float phase = limbSwing * 0.6662f;

            // This turns the look angles from degrees into the radians ModelPart uses.
            head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
            head.xRot = headPitch * Mth.DEG_TO_RAD;

            // Unhappy villagers shake their lowered head and frown; otherwise the brow lifts,
            // fully when a player is within 4 blocks.
            boolean unhappy = villager.getUnhappyCounter() > 0;
            if (unhappy) {
                head.zRot = 0.3f * Mth.sin(ageInTicks * 0.45f);
                // This overrides the look pitch above, so an unhappy villager keeps its head
                // lowered whatever it is looking at.
                head.xRot = 0.4f;
                brow.xRot = 0.25f;
                brow.y += 0.35f;
            } else {
                head.zRot = Procedural.noise(seed, ageInTicks / 90f) * 0.05f;
                Player near =
                        villager.level().getNearestPlayer(villager, 4.0);
                // With no player near, the idle noise is mapped from -1..1 to 0..1, so the lift
                // stays between 0 and 0.10, below the 0.45 used when a player is near.
                float lift = near != null ? 0.45f : 0.10f * (Procedural.noise(seed + 1, ageInTicks / 40f) * 0.5f + 0.5f);
                brow.y -= lift;
            }

            // Leg swing.
            rightLeg.xRot = Mth.cos(phase) * 0.7f * amount;
            // Offsetting by PI puts the left leg in exact opposite phase to the right one.
            leftLeg.xRot = Mth.cos(phase + Mth.PI) * 0.7f * amount;

            // Weight shift while walking, slow idle sway at rest.
            body.zRot = Mth.sin(phase) * 0.03f * amount + Procedural.noise(seed + 2, ageInTicks / 150f) * 0.02f * (1f - amount);
            // Walking bob for head and arms.
            head.y += Math.abs(Mth.sin(phase)) * 0.35f * amount;
            arms.y += Math.abs(Mth.sin(phase)) * 0.3f * amount;
            // Breathing: the arms rise and the body swells slightly.
            float breath = Mth.sin(ageInTicks * 0.1f);
            arms.y += breath * 0.12f;
            body.xScale = body.zScale = 1f + breath * 0.008f;

            // Occasional nose twitch.
            nose.xRot = Procedural.twitch(seed + 3, ageInTicks, 160f) * 0.12f;
            // Eyelids scale with the blink and are hidden while the eyes are open.
            float blink = Procedural.blink(seed, ageInTicks, 100f);
            // The lids never scale below 0.04, because a zero scale would collapse the part
            // completely.
            lidL.yScale = lidR.yScale = 0.04f + 0.96f * blink;
            lidL.visible = lidR.visible = blink > 0.02f;
        }

        @Override
        public void renderToBuffer(PoseStack pose, VertexConsumer vc, int light, int overlay, int color) {
            if (!badgePass) {
                super.renderToBuffer(pose, vc, light, overlay, color);
                return;
            }
            // Badge pass: draw only the badge, in the colour passed in.
            for (ModelPart p : parts.values()) p.skipDraw = p != badge;
            badge.visible = true;
            super.renderToBuffer(pose, vc, light, overlay, color);
            for (ModelPart p : parts.values()) p.skipDraw = false;
            badge.visible = false;
        }
    }

    public static final class Renderer extends HdMobRenderer<Villager, Model> {

        public Renderer(EntityRendererProvider.Context context) {
            super(context, new Model(context.getResourceManager()), 0.5f, VillagerRenderer::new);
            this.addLayer(new CustomHeadLayer<>(
                    this, context.getModelSet(), context.getItemInHandRenderer()));
            this.addLayer(new Profession(this));
            this.addLayer(new CrossedArmsItemLayer<>(this, context.getItemInHandRenderer()));
        }

        @Override
        protected void scale(Villager entity, PoseStack pose, float partialTick) {
            // 0.9375 is 15/16.
            pose.scale(0.9375f, 0.9375f, 0.9375f);
            // The shadow radius is set here because the baby state can change between frames.
            this.shadowRadius = entity.isBaby() ? 0.25f : 0.5f;
        }

        /** Biome → base texture; plains and unknown biomes use the plain one. */
        @Override
        public ResourceLocation getTextureLocation(Villager entity) {
            String biome = VillagerHd.biome(entity.getVillagerData());
            // Biomes outside BIOMES fall back to the plain texture; this keeps the path from
            // pointing at a texture that is not in the set.
            return IxveVel.id("textures/entity/villager/villager" + (biome.equals("plains") || !BIOMES.contains(biome) ? "" : "_" + biome) + ".png");
        }
    }

    private static final Set<String> BIOMES = Set.of("plains", "desert", "jungle", "savanna", "snow", "swamp", "taiga");

    private static final Set<String> PROFESSIONS = Set.of(
            "armorer", "butcher", "cartographer", "cleric", "farmer", "fisherman", "fletcher",
            "leatherworker", "librarian", "mason", "nitwit", "shepherd", "toolsmith", "weaponsmith");
    /** Badge tint per trade level, novice to master. */
    private static final int[] LEVEL_COLOR = {0xFF8C8A86, 0xFFE4E4E4, 0xFFF2C230, 0xFF2EC060, 0xFF5CE4E0};

    /**
     * Draws the profession overlay texture for known professions, then the badge tinted by trade level.
     * Skipped for invisible and baby villagers.
     */
    static final class Profession
            extends RenderLayer<Villager, Model> {

        Profession(RenderLayerParent<Villager, Model> parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack pose, MultiBufferSource buffers, int light, Villager villager,
                           float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                           float netHeadYaw, float headPitch) {
            if (villager.isInvisible() || villager.isBaby()) return;
            VillagerData data = villager.getVillagerData();
            String prof = VillagerHd.profession(data);
            Model model = this.getParentModel();
            int overlay = LivingEntityRenderer.getOverlayCoords(villager, 0f);
            if (PROFESSIONS.contains(prof)) {
                ResourceLocation tex = IxveVel.id(
                        "textures/entity/villager/villager_prof_" + prof + ".png");
                model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(tex)),
                        light, overlay, 0xFFFFFFFF);
            }
            if (!model.badgeVisible) return;
            // The level is clamped to 1..5 so that level - 1 always indexes LEVEL_COLOR safely.
            int level = Mth.clamp(data.getLevel(), 1, 5);
            // Second pass draws only the badge, tinted by level.
            model.badgePass = true;
            // The badge is drawn with the base texture, not the profession overlay.
            model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(villager))),
                    light, overlay, LEVEL_COLOR[level - 1]);
            model.badgePass = false;
        }
    }
}
