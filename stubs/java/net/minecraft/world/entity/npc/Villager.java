// Stand-in for Minecraft's Villager: its data and unhappiness.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Villager extends Mob {
    private VillagerData data = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);
    private int unhappyCounter;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return data;
    }

    public void setVillagerData(VillagerData data) {
        this.data = data;
    }

    /** Ticks left of the villager's head shake after a refused trade, as a scene or test sets it. */
    public int getUnhappyCounter() {
        return unhappyCounter;
    }

    public void setUnhappyCounter(int unhappyCounter) {
        this.unhappyCounter = unhappyCounter;
    }
}
