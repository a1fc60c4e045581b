// Stand-in for Minecraft's Level: the players in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    private final List<Player> players = new ArrayList<>();

    public List<Player> players() {
        return players;
    }

    /** The closest player within {@code distance} of the entity, or null. */
    @Nullable
    public Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        // A negative distance still limits the search here; in Minecraft it means any distance.
        double best = distance * distance;
        for (Player p : players) {
            double d = p.position().distanceToSqr(entity.position());
            if (d <= best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }
}
