// Stand-in for Minecraft's ModelPart: a posed node of cubes and named children, drawn through a PoseStack.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Direction;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1f;
    public float yScale = 1f;
    public float zScale = 1f;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    public void loadPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
        xScale = yScale = zScale = 1f;
    }

    public void copyFrom(ModelPart other) {
        x = other.x;
        y = other.y;
        z = other.z;
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
        xScale = other.xScale;
        yScale = other.yScale;
        zScale = other.zScale;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** This part and every part below it. */
    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public void render(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) {
        render(pose, buffer, packedLight, packedOverlay, -1);
    }

    public void render(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) return;
        pose.pushPose();
        translateAndRotate(pose);
        if (!skipDraw) {
            // Every vertex gets the cube's single texture origin (u, v), unlike Minecraft, whose
            // cubes give each face's corners their own texture coordinates.
            for (Cube cube : cubes) cube.compile(pose.last(), buffer, packedLight, packedOverlay, color);
        }
        for (ModelPart child : children.values()) child.render(pose, buffer, packedLight, packedOverlay, color);
        pose.popPose();
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0f || yRot != 0f || zRot != 0f) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1f || yScale != 1f || zScale != 1f) pose.scale(xScale, yScale, zScale);
    }

    /** An axis-aligned box, drawn as one quad per visible face. */
    public static class Cube {
        private final float minX;
        private final float minY;
        private final float minZ;
        private final float maxX;
        private final float maxY;
        private final float maxZ;
        private final float u;
        private final float v;
        private final Set<Direction> visibleFaces;

        /**
         * The mirror argument is ignored in this stub, while Minecraft's Cube uses it to flip the
         * face texture coordinates.
         */
        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight,
                Set<Direction> visibleFaces) {
            this.minX = x - growX;
            this.minY = y - growY;
            this.minZ = z - growZ;
            this.maxX = x + width + growX;
            this.maxY = y + height + growY;
            this.maxZ = z + depth + growZ;
            this.u = texU / texWidth;
            this.v = texV / texHeight;
            this.visibleFaces = visibleFaces;
        }

        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay,
                int color) {
            Vector3f n = new Vector3f();
            Vector3f p = new Vector3f();
            for (Direction face : visibleFaces) {
                float[][] corners = corners(face);
                pose.transformNormal(corners[4][0], corners[4][1], corners[4][2], n);
                for (int i = 0; i < 4; i++) {
                    pose.pose().transformPosition(corners[i][0] / 16f, corners[i][1] / 16f, corners[i][2] / 16f, p);
                    buffer.addVertex(p.x, p.y, p.z, color, u, v, packedOverlay, packedLight, n.x, n.y, n.z);
                }
            }
        }

        /** The four corners of a face, then its outward normal. */
        private float[][] corners(Direction face) {
            float x0 = minX, y0 = minY, z0 = minZ, x1 = maxX, y1 = maxY, z1 = maxZ;
            return switch (face) {
                case DOWN -> new float[][]{{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}, {0, -1, 0}};
                case UP -> new float[][]{{x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}, {0, 1, 0}};
                case NORTH -> new float[][]{{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {0, 0, -1}};
                case SOUTH -> new float[][]{{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {0, 0, 1}};
                case WEST -> new float[][]{{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {-1, 0, 0}};
                case EAST -> new float[][]{{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {1, 0, 0}};
            };
        }
    }
}
