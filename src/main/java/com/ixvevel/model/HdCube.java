/*
 * A model cube built from arbitrary quads instead of an axis-aligned box. The constructor takes a
 * flat array of 20 floats per quad. Each quad is four vertices of x, y and z in pixel units,
 * followed by u and v already scaled to texture fractions. The constructor derives the bounding
 * box for the superclass and precomputes one face normal per quad. compile then writes every
 * vertex through the pose, dividing positions by 16 to get block units.
 */
package com.ixvevel.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.EnumSet;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class HdCube extends ModelPart.Cube {

    /**
     * Holds four vertices of five floats per quad. Trailing floats beyond a multiple of 20 are
     * ignored by both loops.
     */
    private final float[] quads;
    /**
     * Holds one x, y, z normal per quad in model space; compile transforms it by the pose.
     */
    private final float[] normals;

    public HdCube(float[] quads) {
        // The bounding box comes from the per-axis minimum and extent. The face set is empty, so
        // the superclass builds no polygons of its own.
        super(0, 0,
                min(quads, 0), min(quads, 1), min(quads, 2),
                max(quads, 0) - min(quads, 0),
                max(quads, 1) - min(quads, 1),
                max(quads, 2) - min(quads, 2),
                0, 0, 0, false, 1, 1, EnumSet.noneOf(Direction.class));
        this.quads = quads;

        int count = quads.length / 20;
        this.normals = new float[count * 3];
        Vector3f edge1 = new Vector3f(), edge2 = new Vector3f();

        for (int q = 0; q < count; q++) {
            int o = q * 20;
            // Takes the cross product of (v1 - v0) and (v2 - v0). For v0 (0,0,0), v1 (1,0,0) and
            // v2 (1,1,0) this gives (0,0,1).
            edge1.set(quads[o + 5] - quads[o], quads[o + 6] - quads[o + 1], quads[o + 7] - quads[o + 2]);
            edge2.set(quads[o + 10] - quads[o], quads[o + 11] - quads[o + 1], quads[o + 12] - quads[o + 2]);
            edge1.cross(edge2);
            // If the first three vertices are collinear or repeated, the normal is retried with
            // v1, v2 and v3.
            if (edge1.lengthSquared() < 1.0e-12f) {
                edge1.set(quads[o + 10] - quads[o + 5], quads[o + 11] - quads[o + 6], quads[o + 12] - quads[o + 7]);
                edge2.set(quads[o + 15] - quads[o + 5], quads[o + 16] - quads[o + 6], quads[o + 17] - quads[o + 7]);
                edge1.cross(edge2);
            }
            // A normal that is still near zero is stored as is instead of dividing by its zero
            // length.
            if (edge1.lengthSquared() > 1.0e-12f) {
                edge1.normalize();
            }
            normals[q * 3] = edge1.x;
            normals[q * 3 + 1] = edge1.y;
            normals[q * 3 + 2] = edge1.z;
        }
    }

    private static float min(float[] quads, int axis) {
        float result = Float.MAX_VALUE;
        // Stepping by 5 from the axis offset visits that coordinate of every vertex. An empty
        // array returns MAX_VALUE here and -MAX_VALUE from max.
        for (int i = axis; i < quads.length; i += 5) {
            result = Math.min(result, quads[i]);
        }
        return result;
    }

    private static float max(float[] quads, int axis) {
        float result = -Float.MAX_VALUE;
        for (int i = axis; i < quads.length; i += 5) {
            result = Math.max(result, quads[i]);
        }
        return result;
    }

    @Override
    public void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        Matrix4f matrix = pose.pose();
        Vector3f normal = new Vector3f();
        Vector3f position = new Vector3f();
        int count = quads.length / 20;
        for (int q = 0; q < count; q++) {
            pose.transformNormal(normals[q * 3], normals[q * 3 + 1], normals[q * 3 + 2], normal);
            int o = q * 20;
            for (int v = 0; v < 4; v++) {
                int i = o + v * 5;
                matrix.transformPosition(quads[i] / 16f, quads[i + 1] / 16f, quads[i + 2] / 16f, position);
                buffer.addVertex(position.x(), position.y(), position.z(), color,
                        quads[i + 3], quads[i + 4], packedOverlay, packedLight,
                        normal.x(), normal.y(), normal.z());
            }
        }
    }
}
