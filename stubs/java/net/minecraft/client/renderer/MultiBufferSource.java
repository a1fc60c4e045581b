// Stand-in for Minecraft's MultiBufferSource: a buffer per RenderType; Recorder keeps what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Collects every vertex drawn, per RenderType, in drawing order. */
    final class Recorder implements MultiBufferSource {
        public record Vertex(float x, float y, float z, int color, int overlay) {}

        public final Map<RenderType, List<Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Vertex> list = drawn.computeIfAbsent(type, t -> new ArrayList<>());
            return (x, y, z, color, u, v, overlay, light, nx, ny, nz) -> list.add(new Vertex(x, y, z, color, overlay));
        }
    }
}
