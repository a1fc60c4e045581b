// Stand-in for Minecraft's EntityType: a name and the entity's box size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    public static final EntityType<Cow> COW = new EntityType<>("cow", 0.9f, 1.4f);
    public static final EntityType<Creeper> CREEPER = new EntityType<>("creeper", 0.6f, 1.7f);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", 0.6f, 1.95f);
    public static final EntityType<Frog> FROG = new EntityType<>("frog", 0.5f, 0.5f);
    public static final EntityType<Axolotl> AXOLOTL = new EntityType<>("axolotl", 0.75f, 0.42f);
    public static final EntityType<Villager> VILLAGER = new EntityType<>("villager", 0.6f, 1.95f);
    public static final EntityType<Skeleton> SKELETON = new EntityType<>("skeleton", 0.6f, 1.99f);
    public static final EntityType<Player> PLAYER = new EntityType<>("player", 0.6f, 1.8f);

    private final String name;
    final float width;
    final float height;

    private EntityType(String name, float width, float height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String toShortString() {
        return name;
    }

    @Override
    public String toString() {
        return "entity.minecraft." + name;
    }
}
