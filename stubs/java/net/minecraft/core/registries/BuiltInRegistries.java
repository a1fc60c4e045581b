// Stand-in for Minecraft's BuiltInRegistries: villager professions and types keyed by their names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /**
     * Both keys here come from the value's name, not from a registry lookup.
     */
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION =
            p -> ResourceLocation.withDefaultNamespace(p.name());
    public static final Registry<VillagerType> VILLAGER_TYPE =
            t -> ResourceLocation.withDefaultNamespace(t.toString());
}
