/*
 * Serves as the client-only mod entry point. The constructor registers the client config and its
 * settings screen. It hooks renderer registration and resource-pack discovery on the mod bus, and
 * hooks a per-tick environment update on the game bus. Renderer registration sends seven creature
 * types through hd. For each type, hd picks between the HD renderer and the vanilla one according
 * to FaunaConfig.model at the moment the renderer is built.
 */
package com.ixvevel;

import com.ixvevel.audio.Efx;
import com.ixvevel.creature.AxolotlHd;
import com.ixvevel.creature.CowHd;
import com.ixvevel.creature.CreeperHd;
import com.ixvevel.creature.FrogHd;
import com.ixvevel.creature.SkeletonHd;
import com.ixvevel.creature.VillagerHd;
import com.ixvevel.creature.ZombieHd;
import com.ixvevel.texture.HdPack;
import com.mojang.logging.LogUtils;

import net.minecraft.client.renderer.entity.AxolotlRenderer;
import net.minecraft.client.renderer.entity.CowRenderer;
import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.FrogRenderer;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.slf4j.Logger;

/**
 * Because of the CLIENT dist, this class is constructed only on the physical client, so the client
 * classes imported here are never loaded on a server.
 */
@Mod(value = IxveVel.MOD_ID, dist = Dist.CLIENT)
public final class IxveVel {
    public static final String MOD_ID = "ixvevel";
    public static final Logger LOGGER = LogUtils.getLogger();

    public IxveVel(IEventBus modBus, ModContainer container) {
        // Registering the spec as CLIENT type ties it to the values FaunaConfig reads.
        container.registerConfig(ModConfig.Type.CLIENT, FaunaConfig.SPEC);
        // The factory lets the mod list open a generic configuration screen built from the
        // registered config.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // Renderer registration and pack finders are mod-bus events; the tick listener below goes
        // on the game bus instead.
        modBus.addListener(IxveVel::registerRenderers);
        modBus.addListener(IxveVel::addPacks);

        // Environment snapshot for the spatial-audio engine, once per client tick.
        NeoForge.EVENT_BUS.addListener(
            (ClientTickEvent.Post e) -> Efx.tickEnvironment());
    }

    /**
     * For example, id("cow") yields ixvevel:cow.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    private static void addPacks(AddPackFindersEvent event) {
        // Server data packs are ignored; the HD pack holds only client resources.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
        event.addRepositorySource(consumer -> {
            var pack = HdPack.create();
            // When HdPack.create returns null, no pack is offered and vanilla resources stay in
            // use.
            if (pack != null) consumer.accept(pack);
        });
    }

    /**
     * Each name string must match what users put in the disabled list, for example "cow".
     */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        hd(event, EntityType.COW, "cow",
            CowHd.Renderer::new, CowRenderer::new);
        hd(event, EntityType.CREEPER, "creeper",
            CreeperHd.Renderer::new, CreeperRenderer::new);
        hd(event, EntityType.ZOMBIE, "zombie",
            ZombieHd.Renderer::new, ZombieRenderer::new);
        hd(event, EntityType.FROG, "frog",
            FrogHd.Renderer::new, FrogRenderer::new);
        hd(event, EntityType.AXOLOTL, "axolotl",
            AxolotlHd.Renderer::new, AxolotlRenderer::new);
        hd(event, EntityType.VILLAGER, "villager",
            VillagerHd.Renderer::new, VillagerRenderer::new);
        hd(event, EntityType.SKELETON, "skeleton",
            SkeletonHd.Renderer::new,
            SkeletonRenderer::new);
    }

    /** Picks the HD renderer or the untouched vanilla one per the per-creature config toggle. */
    private static <T extends Entity> void hd(
        EntityRenderersEvent.RegisterRenderers event, EntityType<T> type, String name,
        EntityRendererProvider<T> hd,
        EntityRendererProvider<T> vanilla) {
        // The config check sits inside the provider rather than at registration, so each rebuild
        // of renderers re-reads the toggle.
        event.registerEntityRenderer(type, ctx -> FaunaConfig.model(name) ? hd.create(ctx) : vanilla.create(ctx));
    }
}
