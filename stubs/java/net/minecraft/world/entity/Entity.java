// Stand-in for Minecraft's Entity: position, motion and the state the renderers and motion read.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;

    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    public double xo;
    public double yo;
    public double zo;
    private double x;
    private double y;
    private double z;
    public int tickCount;
    /**
     * Starts true here, whereas Minecraft entities start off the ground.
     */
    private boolean onGround = true;
    private boolean inWater;
    private Vec3 deltaMovement = Vec3.ZERO;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        // Built from the id here, whereas Minecraft gives each entity a random UUID.
        return new UUID(0x1d5eL, id);
    }

    /** Moves the entity, keeping the previous position in xo/yo/zo as a game tick does. */
    public void setPos(double x, double y, double z) {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public float getBbWidth() {
        return type.width;
    }

    public float getBbHeight() {
        return type.height;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** Whether the entity is in water, as a scene or test sets it. */
    public boolean isInWater() {
        return inWater;
    }

    public boolean isInWaterOrBubble() {
        return inWater;
    }

    public void setInWater(boolean inWater) {
        this.inWater = inWater;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public boolean isInvisible() {
        // Fixed false here, whereas Minecraft reads the entity's invisibility flag.
        return false;
    }
}
