// Stand-in for Minecraft's VillagerData: biome type, profession and trade level.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerType type;
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerType type, VillagerProfession profession, int level) {
        this.type = type;
        this.profession = profession;
        // Unclamped here; Minecraft raises levels below 1 to 1.
        this.level = level;
    }

    public VillagerType getType() {
        return type;
    }

    public VillagerProfession getProfession() {
        return profession;
    }

    public int getLevel() {
        return level;
    }
}
