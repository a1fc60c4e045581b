// Stand-in for the Minecraft client: the game folder, its vanilla assets, level, camera and entity dispatcher.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.packs.VanillaPackResources;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public ClientLevel level;
    public final GameRenderer gameRenderer = new GameRenderer();
    private final VanillaPackResources vanillaPack;
    private final EntityRenderDispatcher entityRenderDispatcher;

    /** Creates the client for a game folder; it becomes the instance every caller sees. */
    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.vanillaPack = new VanillaPackResources(gameDirectory.toPath());
        this.entityRenderDispatcher = new EntityRenderDispatcher(gameRenderer.getMainCamera());
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public VanillaPackResources getVanillaPackResources() {
        return vanillaPack;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }
}
