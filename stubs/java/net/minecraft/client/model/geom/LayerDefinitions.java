// Stand-in for Minecraft's LayerDefinitions: the vanilla layers with their part names and hierarchy, and one
// placeholder box per part in place of the game's geometry.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class LayerDefinitions {
    private LayerDefinitions() {}

    /**
     * Only these eleven layers are registered, so any other location makes
     * EntityModelSet.bakeLayer throw, whereas the game registers every vanilla layer.
     */
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        roots.put(ModelLayers.COW, quadruped());
        roots.put(ModelLayers.CREEPER, quadruped());
        LayerDefinition humanoid = humanoid();
        roots.put(ModelLayers.ZOMBIE, humanoid);
        // Both armor layers share the plain humanoid mesh; the game builds them from inflated
        // cubes.
        roots.put(ModelLayers.ZOMBIE_INNER_ARMOR, humanoid);
        roots.put(ModelLayers.ZOMBIE_OUTER_ARMOR, humanoid);
        // These skeleton and armor entries reuse the 64x64 humanoid texture size; the game defines
        // them at 64x32.
        roots.put(ModelLayers.SKELETON, humanoid);
        roots.put(ModelLayers.SKELETON_INNER_ARMOR, humanoid);
        roots.put(ModelLayers.SKELETON_OUTER_ARMOR, humanoid);
        roots.put(ModelLayers.FROG, frog());
        roots.put(ModelLayers.AXOLOTL, axolotl());
        roots.put(ModelLayers.VILLAGER, villager());
        return roots;
    }

    private static PartDefinition part(PartDefinition parent, String name, float x, float y, float z) {
        return parent.addOrReplaceChild(name, CubeListBuilder.create().addBox(-1, -1, -1, 2, 2, 2),
                PartPose.offset(x, y, z));
    }

    private static LayerDefinition quadruped() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        part(root, "head", 0, 4, -8);
        part(root, "body", 0, 5, 2);
        part(root, "right_hind_leg", -4, 12, 7);
        part(root, "left_hind_leg", 4, 12, 7);
        part(root, "right_front_leg", -4, 12, -6);
        part(root, "left_front_leg", 4, 12, -6);
        return LayerDefinition.create(mesh, 64, 32);
    }

    private static LayerDefinition humanoid() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        part(root, "head", 0, 0, 0);
        part(root, "hat", 0, 0, 0);
        part(root, "body", 0, 0, 0);
        part(root, "right_arm", -5, 2, 0);
        part(root, "left_arm", 5, 2, 0);
        part(root, "right_leg", -1.9f, 12, 0);
        part(root, "left_leg", 1.9f, 12, 0);
        return LayerDefinition.create(mesh, 64, 64);
    }

    private static LayerDefinition frog() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = part(root, "body", 0, 22, 4);
        PartDefinition eyes = part(part(body, "head", 0, -2, -1), "eyes", 0, -2, 0);
        part(eyes, "left_eye", 2.5f, -1, -1);
        part(eyes, "right_eye", -2.5f, -1, -1);
        part(body, "croaking_body", 0, -1, -2);
        part(body, "tongue", 0, -1, -1);
        part(part(body, "left_arm", 4, -1, -6.5f), "left_hand", 0, 3, 0);
        part(part(body, "right_arm", -4, -1, -6.5f), "right_hand", 0, 3, 0);
        part(part(root, "left_leg", 3.5f, 21, 4), "left_foot", 2, 3, 0);
        part(part(root, "right_leg", -3.5f, 21, 4), "right_foot", -2, 3, 0);
        return LayerDefinition.create(mesh, 48, 48);
    }

    private static LayerDefinition axolotl() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition body = part(mesh.getRoot(), "body", 0, 20, 5);
        PartDefinition head = part(body, "head", 0, 0, -9);
        part(head, "top_gills", 0, -3, -1);
        part(head, "left_gills", 4, 0, -1);
        part(head, "right_gills", -4, 0, -1);
        part(body, "right_hind_leg", -3.5f, 1, -1);
        part(body, "left_hind_leg", 3.5f, 1, -1);
        part(body, "right_front_leg", -3.5f, 1, -8);
        part(body, "left_front_leg", 3.5f, 1, -8);
        part(body, "tail", 0, 0, 1);
        return LayerDefinition.create(mesh, 64, 64);
    }

    private static LayerDefinition villager() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition head = part(root, "head", 0, 0, 0);
        part(part(head, "hat", 0, 0, 0), "hat_rim", 0, 0, 0);
        part(head, "nose", 0, -2, 0);
        part(part(root, "body", 0, 0, 0), "jacket", 0, 0, 0);
        part(root, "arms", 0, 3, -1);
        part(root, "right_leg", -2, 12, 0);
        part(root, "left_leg", 2, 12, 0);
        return LayerDefinition.create(mesh, 64, 64);
    }
}
