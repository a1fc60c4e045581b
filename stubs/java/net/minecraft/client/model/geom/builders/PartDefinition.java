// Stand-in for Minecraft's PartDefinition: a tree of named part definitions, baked into ModelParts.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.core.Direction;

public class PartDefinition {
    private final List<float[]> boxes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<float[]> boxes, PartPose pose) {
        this.boxes = boxes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.boxes, pose);
        children.put(name, child);
        return child;
    }

    public PartDefinition getChild(String name) {
        return children.get(name);
    }

    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(texWidth, texHeight)));
        List<ModelPart.Cube> cubes = new ArrayList<>();
        for (float[] b : boxes) {
            // Grow is always 0 and mirror false here, since the builder records neither, unlike
            // Minecraft's part definitions.
            cubes.add(new ModelPart.Cube((int) b[0], (int) b[1], b[2], b[3], b[4], b[5], b[6], b[7], 0, 0, 0, false,
                    texWidth, texHeight, EnumSet.allOf(Direction.class)));
        }
        ModelPart part = new ModelPart(cubes, baked);
        part.setInitialPose(pose);
        part.loadPose(pose);
        return part;
    }
}
