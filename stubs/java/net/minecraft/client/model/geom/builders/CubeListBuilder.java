// Stand-in for Minecraft's CubeListBuilder: collects boxes for a part definition.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<float[]> boxes = new ArrayList<>();
    /**
     * These are never set, so every box records texture origin 0,0; Minecraft's builder sets them
     * through texOffs.
     */
    private int u;
    private int v;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        boxes.add(new float[]{u, v, x, y, z, width, height, depth});
        return this;
    }
}
