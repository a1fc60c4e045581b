/*
 * Tests the HD entity model code against an in-memory model file. HdModelLoader must build a
 * parent-child ModelPart tree with its rest pose and texture coordinates, and HdCube must derive
 * normals from vertex winding. HdModel must scale body and head parts separately for young mobs.
 * The part helper writes JSON for one part, and files wraps those parts into a model with a 32x16
 * texture behind a one-file ResourceManager. Vertices records what rendering emits, so tests can
 * read positions, uv and normals back by index.
 */
package com.ixvevel.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvevel.IxveVel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.animal.Cow;

import org.junit.jupiter.api.Test;

class HdModelTest {
    /**
     * One box given as a single quad of four vertices, each x, y, z, u, v. The first test expects
     * u and v divided by the texture size [32,16], so (16,8) becomes (0.5,0.5) and (32,16) becomes
     * (1,1). The baby test expects positions in sixteenths, so x 1 at half scale lands at 0.5/16.
     */
    private static final String QUAD = "[[0,0,0,16,8, 1,0,0,32,8, 1,1,0,32,16, 0,1,0,16,16]]";

    /**
     * Every part built here gets xRot 0.5 and the one QUAD box; an empty parent string makes a
     * top-level part, as the first test shows with a.
     */
    private static String part(String name, String parent, String pivot) {
        return "{\"name\":\"" + name + "\",\"parent\":\"" + parent + "\",\"pivot\":" + pivot
                + ",\"rotation\":[0.5,0,0],\"boxes\":" + QUAD + "}";
    }

    /**
     * Any request other than models/entity/t.json throws FileNotFoundException, which the error
     * loop below relies on for t2; the one model served always declares a 32x16 texture.
     */
    private static ResourceManager files(String parts) {
        return id -> {
            if (!id.getPath().equals("models/entity/t.json")) throw new FileNotFoundException(id.toString());
            return new ByteArrayInputStream(("{\"texture\":[32,16],\"parts\":[" + parts + "]}").getBytes());
        };
    }

    /** Each vertex as x, y, z, u, v, nx, ny, nz. */
    private static final class Vertices extends ArrayList<float[]> implements VertexConsumer {
        /**
         * Colour, overlay and light are dropped, and entries keep call order, so each box adds
         * four consecutive entries.
         */
        @Override
        public void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                float nx, float ny, float nz) {
            add(new float[]{x, y, z, u, v, nx, ny, nz});
        }
    }

    @Test
    void loaderBuildsTheTreeAndReportsTheModelOnErrors() {
        // Child of b with no boxes and visible false, so the tree goes three levels deep while
        // adding no vertices of its own.
        String hidden = "{\"name\":\"c\",\"parent\":\"b\",\"pivot\":[0,0,0],\"rotation\":[0,0,0],\"visible\":false,"
                + "\"boxes\":[]}";
        HdModelLoader.Loaded loaded = HdModelLoader.load(files(part("a", "", "[0,0,0]") + ","
                + part("b", "a", "[1,2,3]") + "," + hidden), IxveVel.id("models/entity/t.json"));
        // Only a has an empty parent, so it is the one top-level entry; b and c are reached only
        // as children.
        assertEquals(List.of("a"), List.copyOf(loaded.topLevel().keySet()));
        ModelPart b = loaded.parts().get("b");
        // The flat map and the tree must hold the same instances, so a change made through either
        // is seen by both.
        assertSame(b, loaded.topLevel().get("a").getChild("b"));
        assertSame(loaded.parts().get("c"), b.getChild("c"));
        assertFalse(loaded.parts().get("c").visible);
        // Moving b and then resetting must restore the JSON pose: pivot [1,2,3] and xRot 0.5 from
        // part().
        b.y = 9;
        b.resetPose();
        assertArrayEquals(new float[]{1, 2, 3, 0.5f}, new float[]{b.x, b.y, b.z, b.xRot});
        Vertices out = new Vertices();
        b.getChild("c").visible = true;
        loaded.topLevel().get("a").render(new PoseStack(), out, 0, 0);
        // Entries 0 and 2 are a's first and third vertices, uv (16,8) and (32,16) over the 32x16
        // texture.
        assertArrayEquals(new float[]{0.5f, 0.5f, 1f, 1f}, new float[]{out.get(0)[3], out.get(0)[4], out.get(2)[3],
                out.get(2)[4]});

        // t2 fails because no such file is served; t fails because its part has no pivot. Both
        // must surface as IllegalStateException naming the model id.
        for (String bad : List.of("t2", "t")) {
            var id = IxveVel.id("models/entity/" + bad + ".json");
            var e = assertThrows(IllegalStateException.class,
                    () -> HdModelLoader.load(files(part("a", "", "[0,0,0]").replace("\"pivot\":[0,0,0],", "")), id));
            assertTrue(e.getMessage().contains(id.toString()), e.getMessage());
        }
    }

    /**
     * Copies each vertex's three coordinates into the first slots of its five-float group, leaving
     * uv zero, then compiles under an identity pose and returns the first vertex's normal.
     */
    private static float[] normal(float... positions) {
        float[] quad = new float[20];
        for (int i = 0; i < 4; i++) System.arraycopy(positions, i * 3, quad, i * 5, 3);
        Vertices out = new Vertices();
        new HdCube(quad).compile(new PoseStack().last(), out, 0, 0, -1);
        return new float[]{out.get(0)[5], out.get(0)[6], out.get(0)[7]};
    }

    @Test
    void cubeNormalsFollowWindingWithFallbackForDegenerateQuads() {
        // Counter-clockwise seen from +z gives +z; the same square listed in reverse order gives
        // -z.
        assertArrayEquals(new float[]{0, 0, 1}, normal(0, 0, 0, 2, 0, 0, 2, 2, 0, 0, 2, 0), 1e-6f);
        assertArrayEquals(new float[]{0, 0, -1}, normal(0, 0, 0, 0, 2, 0, 2, 2, 0, 2, 0, 0), 1e-6f);
        // The first two points coincide, so the first edge has zero length; the expected normal is
        // still +z.
        assertArrayEquals(new float[]{0, 0, 1}, normal(0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 2, 0), 1e-6f);
    }

    @Test
    void babyScalesBodyAndHeadPartsSeparately() {
        HdModel<Cow> model = new HdModel<>(files(part("body", "", "[0,12,0]") + "," + part("head", "", "[0,4,0]")
                + "," + part("nose", "head", "[0,2,0]")), "t", Set.of("head", "nose"),
                0.5f, 0.75f) {
            @Override
            public void setupAnim(Cow e, float pos, float speed, float age, float yaw, float pitch) {}
        };
        // Clears the 0.5 xRot every part got from JSON; since setupAnim does nothing, the parts
        // stay axis-aligned and the expected numbers stay simple.
        model.root().getAllParts().forEach(p -> p.xRot = 0);
        Vertices out = new Vertices();
        model.young = true;
        model.renderToBuffer(new PoseStack(), out, 0, 0, -1);
        // Body, head and nose, four vertices each, in that order: body 0 to 3, head 4 to 7, nose 8
        // to 11.
        assertEquals(12, out.size());
        // The body shrinks to half about the model origin, lifted 0.75 so its feet stay down.
        assertArrayEquals(new float[]{0, 1.125f, 0.5f / 16, 0.75f + 0.5f * 13 / 16},
                new float[]{out.get(0)[0], out.get(0)[1], out.get(2)[0], out.get(2)[1]}, 1e-6f);
        // The head and its nose shrink by 0.75 about the head pivot placed on the scaled body.
        assertArrayEquals(new float[]{0.875f, 0.75f / 16, 0.875f + 0.75f / 16, 0.875f + 0.75f * 2 / 16},
                new float[]{out.get(4)[1], out.get(6)[0], out.get(6)[1], out.get(8)[1]}, 1e-6f);
        out.clear();
        model.young = false;
        model.renderToBuffer(new PoseStack(), out, 0, 0, -1);
        // Adult: body pivot 12/16 = 0.75 and head pivot 4/16 = 0.25, with no scaling at all.
        assertArrayEquals(new float[]{0.75f, 0.25f}, new float[]{out.get(0)[1], out.get(4)[1]});
    }
}
