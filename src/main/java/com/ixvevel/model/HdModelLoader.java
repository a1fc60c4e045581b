/*
 * Parses a JSON model into a tree of ModelParts made of HdCube quads. Each entry in "parts" names
 * a parent, and an empty parent marks a top-level part. All entries are read before any part is
 * built, so a child may appear in the file before its parent. The tree is then built depth-first
 * from the top level. The result carries a root with no cubes, every built part by name, and the
 * top-level parts in file order.
 */
package com.ixvevel.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public final class HdModelLoader {

    private HdModelLoader() {}

    public record Loaded(ModelPart root, Map<String, ModelPart> parts, Map<String, ModelPart> topLevel) {
    }

    /**
     * One part entry as read from the file: pivot and rotation hold three floats each, and each
     * box is a flat quad array for HdCube.
     */
    private record Def(String name, String parent, float[] pivot, float[] rotation, boolean visible,
            List<float[]> boxes) {
    }

    public static Loaded load(ResourceManager resources, ResourceLocation id) {
        // Any failure, from a missing resource to a missing key, is rethrown as
        // IllegalStateException naming the model id.
        try (Reader reader = resources.openAsReader(id)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            JsonArray tex = json.getAsJsonArray("texture");
            float texW = tex.get(0).getAsFloat();
            float texH = tex.get(1).getAsFloat();

            Map<String, Def> defs = new LinkedHashMap<>();
            Map<String, List<String>> children = new HashMap<>();
            for (JsonElement e : json.getAsJsonArray("parts")) {
                JsonObject o = e.getAsJsonObject();
                List<float[]> boxes = new ArrayList<>();
                for (JsonElement b : o.getAsJsonArray("boxes")) {
                    JsonArray arr = b.getAsJsonArray();
                    float[] box = new float[arr.size()];
                    for (int i = 0; i < box.length; i++) {
                        float value = arr.get(i).getAsFloat();
                        int slot = i % 5;
                        // Slots 3 and 4 of each five-float vertex are u and v, turned into texture
                        // fractions. With a 64-wide texture, u 16 becomes 0.25.
                        box[i] = slot == 3 ? value / texW : slot == 4 ? value / texH : value;
                    }
                    boxes.add(box);
                }
                Def def = new Def(
                        o.get("name").getAsString(), o.get("parent").getAsString(),
                        floats(o.getAsJsonArray("pivot")), floats(o.getAsJsonArray("rotation")),
                        !o.has("visible") || o.get("visible").getAsBoolean(), boxes);
                defs.put(def.name, def);
                children.computeIfAbsent(def.parent, k -> new ArrayList<>()).add(def.name);
            }

            Map<String, ModelPart> parts = new HashMap<>();
            Map<String, ModelPart> top = new LinkedHashMap<>();
            // Parts whose parent chain never reaches the empty name are never built and are absent
            // from the parts map.
            for (String name : children.getOrDefault("", List.of())) {
                top.put(name, build(defs.get(name), defs, children, parts));
            }
            ModelPart root = new ModelPart(List.of(), top);
            return new Loaded(root, parts, top);
        } catch (Exception e) {
            throw new IllegalStateException("ixvevel: could not load model " + id, e);
        }
    }

    private static ModelPart build(Def def, Map<String, Def> defs, Map<String, List<String>> children,
            Map<String, ModelPart> out) {
        Map<String, ModelPart> kids = new LinkedHashMap<>();
        for (String child : children.getOrDefault(def.name, List.of())) {
            kids.put(child, build(defs.get(child), defs, children, out));
        }
        List<ModelPart.Cube> cubes = new ArrayList<>();
        for (float[] box : def.boxes) {
            cubes.add(new HdCube(box));
        }
        ModelPart part = new ModelPart(cubes, kids);
        // PartPose rotations are in radians, so the JSON rotation values are used as radians.
        PartPose pose = PartPose.offsetAndRotation(def.pivot[0], def.pivot[1], def.pivot[2],
                def.rotation[0], def.rotation[1], def.rotation[2]);
        // setInitialPose records the pose that resetPose later restores, and loadPose applies it
        // now.
        part.setInitialPose(pose);
        part.loadPose(pose);
        part.visible = def.visible;
        out.put(def.name, part);
        return part;
    }

    private static float[] floats(JsonArray a) {
        float[] f = new float[a.size()];
        for (int i = 0; i < f.length; i++) {
            f[i] = a.get(i).getAsFloat();
        }
        return f;
    }
}
