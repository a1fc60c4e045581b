// Stand-in for Minecraft's Villager: its data and unhappiness.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Villager extends Mob {
    private VillagerData data = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return data;
    }

    public void setVillagerData(VillagerData data) {
        this.data = data;
    }

    /** Nobody trades with villagers in the stand-in world, so none is unhappy. */
    public int getUnhappyCounter() {
        return 0;
    }
}
