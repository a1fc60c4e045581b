/*
 * Base for entity models whose geometry comes from models/entity/<name>.json through
 * HdModelLoader. Subclasses look up parts by name, and resetPose returns each part to the pose it
 * was loaded with. Adults render the whole tree. Young entities render the non-head top-level
 * parts at the body scale and each named head part at its own scale about its pivot.
 */
package com.ixvevel.model;

import com.ixvevel.IxveVel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

public abstract class HdModel<T extends Entity> extends HierarchicalModel<T> {

    protected final ModelPart root;
    /**
     * Every part reachable from the top level, keyed by name.
     */
    protected final Map<String, ModelPart> parts;
    /**
     * Parts whose parent is empty, in file order, which sets the order they are drawn in for young
     * entities.
     */
    private final Map<String, ModelPart> topLevel;
    /**
     * Names of top-level parts drawn at the head scale. Names absent from topLevel are skipped.
     */
    private final Set<String> headParts;
    private final float babyBodyScale;
    private final float babyHeadScale;

    protected HdModel(ResourceManager resources, String name, Set<String> headParts,
            float babyBodyScale, float babyHeadScale) {
        super(RenderType::entityCutoutNoCull);
        HdModelLoader.Loaded loaded = HdModelLoader.load(resources,
                IxveVel.id("models/entity/" + name + ".json"));
        this.root = loaded.root();
        this.parts = loaded.parts();
        this.topLevel = loaded.topLevel();
        this.headParts = headParts;
        this.babyBodyScale = babyBodyScale;
        this.babyHeadScale = babyHeadScale;
    }

    @Override
    public ModelPart root() {
        return root;
    }

    /**
     * Throws instead of returning null, so a misspelled part name fails at first use.
     */
    public ModelPart part(String name) {
        ModelPart part = parts.get(name);
        if (part == null) {
            throw new IllegalArgumentException("no part " + name);
        }
        return part;
    }

    public boolean has(String name) {
        return parts.containsKey(name);
    }

    protected void resetPose() {
        for (ModelPart part : parts.values()) {
            part.resetPose();
        }
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        if (!this.young) {
            root.render(pose, buffer, light, overlay, color);
            return;
        }
        pose.pushPose();
        // Scaling about the origin would lift the 1.5-block ground line to 1.5 × s. Shifting by
        // 1.5 × (1 - s) first keeps it at 1.5; with s = 0.5 the shift is 0.75.
        pose.translate(0.0f, 1.5f * (1.0f - babyBodyScale), 0.0f);
        pose.pushPose();
        pose.scale(babyBodyScale, babyBodyScale, babyBodyScale);
        for (Map.Entry<String, ModelPart> entry : topLevel.entrySet()) {
            if (!headParts.contains(entry.getKey())) {
                entry.getValue().render(pose, buffer, light, overlay, color);
            }
        }
        pose.popPose();
        for (String name : headParts) {
            ModelPart head = topLevel.get(name);
            if (head == null) {
                continue;
            }
            pose.pushPose();
            // Moves to where the head pivot lands in the scaled body, scales, then undoes the
            // pivot. For example, with pivot y 4 px, body 0.5 and head 0.75, the pivot maps to
            // 0.125 + 0.75 × (0.25 - 0.25) = 0.125, which equals 0.25 × 0.5.
            pose.translate(head.x / 16.0f * babyBodyScale, head.y / 16.0f * babyBodyScale,
                    head.z / 16.0f * babyBodyScale);
            pose.scale(babyHeadScale, babyHeadScale, babyHeadScale);
            pose.translate(-head.x / 16.0f, -head.y / 16.0f, -head.z / 16.0f);
            head.render(pose, buffer, light, overlay, color);
            pose.popPose();
        }
        pose.popPose();
    }
}
