package com.ixvevel.anim;

import com.ixvevel.mixin.AgeableListModelInvoker;
import com.ixvevel.mixin.ModelPartAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Rig autodetection: walks any model's part tree and classifies parts by name, so the
 * procedural animator works on vanilla models without hand-mapped rigs. Cached per model.
 */
public final class Rig {
    private Rig() {}

    public enum Role { HEAD, TAIL, EAR }

    public record Entry(ModelPart part, Role role, int side) {}

    /** Part->name map; ModelPart itself carries no name, so we track names by identity.
     *  Weak keys, so parts of discarded models can be collected. */
    public static final Map<ModelPart, String> NAMES =
        Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Unsynchronized; of is only called from rendering.
     */
    private static final Map<EntityModel<?>, List<Entry>> CACHE = new WeakHashMap<>();

    public static List<Entry> of(EntityModel<?> model) {
        return CACHE.computeIfAbsent(model, Rig::scan);
    }

    private static List<Entry> scan(EntityModel<?> model) {
        List<ModelPart> tops = new ArrayList<>();
        // Root parts have no name here unless one was recorded in NAMES, so the root itself is
        // usually not classified.
        if (model instanceof HierarchicalModel<?> h) tops.add(h.root());
        else if (model instanceof AgeableListModel<?> a) {
            var inv = (AgeableListModelInvoker) a;
            inv.ixvevel$headParts().forEach(tops::add);
            inv.ixvevel$bodyParts().forEach(tops::add);
        }
        List<Entry> out = new ArrayList<>();
        for (ModelPart top : tops) walk(top, NAMES.get(top), out, 0);
        return out;
    }

    private static void walk(ModelPart part, String name, List<Entry> out, int depth) {
        if (name != null) {
            Role role = role(name);
            if (role != null) {
                // left gives 1 and right -1, which flips ear flick direction per side; unsided
                // parts get 0 and never flick.
                int side = name.startsWith("left") ? 1 : name.startsWith("right") ? -1 : 0;
                out.add(new Entry(part, role, side));
                // Stops descent so tail segments are not also swayed individually, which would
                // compound the bend.
                if (role == Role.TAIL) return; // sway the root; children follow
            }
        }
        // Depth guard limits recursion to nine levels below each top part.
        if (depth > 8) return;
        for (var child : ((ModelPartAccessor) (Object) part)
            .ixvevel$children().entrySet())
            walk(child.getValue(), child.getKey(), out, depth + 1);
    }

    static Role role(String name) {
        if (name.equals("head")) return Role.HEAD;
        if (name.startsWith("tail")) return Role.TAIL;
        // Exact "ear" or the suffix "_ear"; a name like "earring" is not matched.
        if (name.endsWith("_ear") || name.equals("ear")) return Role.EAR;
        return null;
    }
}
