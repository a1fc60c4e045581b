// Stand-in for Minecraft's Creeper: swelling and the charged state.
package net.minecraft.world.entity.monster;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PowerableMob;
import net.minecraft.world.level.Level;

public class Creeper extends Mob implements PowerableMob {
    private float oldSwell;
    private float swell;
    private boolean powered;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    /** Swelling from 0 (calm) to 1 (about to explode), between the last two ticks. */
    public float getSwelling(float partialTick) {
        return Mth.lerp(partialTick, oldSwell, swell);
    }

    public void setSwell(float swell) {
        this.oldSwell = this.swell;
        this.swell = swell;
    }

    @Override
    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }
}
