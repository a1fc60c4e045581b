// Stand-in for Minecraft's Creeper: swelling and the charged state.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.level.Level;

public class Creeper extends Mob implements PowerableMob {
    private boolean powered;
    private float swelling;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    /** Swelling from 0 (calm) to 1 (about to explode), as a scene or test sets it. */
    public float getSwelling(float partialTick) {
        // Ignores partialTick, unlike Minecraft, which blends the previous and current tick.
        return swelling;
    }

    public void setSwelling(float swelling) {
        this.swelling = swelling;
    }

    @Override
    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }
}
