// Stand-in for the game client's start: loads the mod as NeoForge would, fires the events the game fires, then
// plays a short fixed scene through the mod's code and prints what each job did.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Launcher {
    public final Path gameDir;
    public final Minecraft minecraft;
    public final ModContainer container;
    public final Object mod;
    public final List<Pack> clientPacks = new ArrayList<>();
    public final List<Pack> serverPacks = new ArrayList<>();
    public final ResourceManager resources;
    public final Map<EntityType<?>, EntityRendererProvider<?>> renderers;
    public final EntityRendererProvider.Context context;

    /** Loads the mod found on the class path into a client for the game folder, as far as the first frame. */
    public Launcher(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        minecraft = new Minecraft(gameDir.toFile());
        minecraft.level = new ClientLevel();
        URL toml = Launcher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Config mods;
        try (InputStream in = toml.openStream()) {
            mods = new TomlParser().parse(in);
        }
        String modId = mods.<List<Config>>get("mods").get(0).get("modId");
        Path modRoot = root(toml);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(modId, gameDir);
        Constructor<?> ctor = modClass(modRoot, modId).getConstructor(IEventBus.class, ModContainer.class);
        mod = ctor.newInstance(modBus, container);

        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, source -> source.loadPacks(clientPacks::add)));
        modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA, source -> source.loadPacks(serverPacks::add)));
        List<PackResources> stack = new ArrayList<>();
        stack.add(minecraft.getVanillaPackResources());
        stack.add(new PathPackResources(new PackLocationInfo("mod/" + modId, Component.literal(modId),
                PackSource.DEFAULT, java.util.Optional.empty()), modRoot));
        for (Pack pack : clientPacks) stack.add(pack.open());
        resources = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, stack);

        EntityRenderersEvent.RegisterRenderers register = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(register);
        renderers = register.getRenderers();
        context = new EntityRendererProvider.Context(minecraft.getEntityRenderDispatcher(), new ItemInHandRenderer(),
                resources, new EntityModelSet());
    }

    /** One client tick, as the game posts it after each tick. */
    public static void tick() {
        // Posts only ClientTickEvent.Post; the game also posts ClientTickEvent.Pre before each
        // tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static Path root(URL toml) throws IOException {
        URI uri = URI.create(toml.toString());
        if (uri.getScheme().equals("jar")) {
            return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
        }
        return Path.of(uri).getParent().getParent();
    }

    /** The class under the mod root annotated with @Mod for the mod id, found the way the loader scans. */
    private static Class<?> modClass(Path root, String modId) throws Exception {
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (!descriptor.equals("Lnet/neoforged/fml/common/Mod;")) return null;
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String name, Object value) {
                                if (name.equals("value") && value.equals(modId)) found.add(reader.getClassName());
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        if (found.size() != 1) throw new IllegalStateException("Expected one @Mod(\"" + modId + "\"), found " + found);
        return Class.forName(found.get(0).replace('/', '.'));
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        Launcher game = new Launcher(gameDir);
        game.printStart();
        for (int i = 0; i < 3; i++) tick();
        TextureScene.run(game);
        ModelScene.run(game);
        AnimationScene.run(game);
        MotionScene.run(game);
        AudioScene.run(game);
    }

    private void printStart() {
        System.out.println("== Start: " + mod.getClass().getName() + " loaded from " + gameDir);
        for (ModConfig config : container.getConfigs().values()) {
            Path file = config.getFullPath();
            System.out.println("config " + config.getType() + ": " + file
                    + (Files.isRegularFile(file) ? " (read)" : " (absent, defaults)"));
            if (config.getSpec() instanceof ModConfigSpec spec) {
                for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                    System.out.println("  " + String.join(".", value.getPath()) + " = " + value.get());
                }
            }
        }
        System.out.println("client resource packs offered: " + clientPacks.stream().map(Pack::getId).toList());
        System.out.println("server data packs offered: " + serverPacks.stream().map(Pack::getId).toList());
        System.out.println("renderers: " + renderers.keySet().stream().map(EntityType::toShortString).toList());
        System.out.println("config screen factory: "
                + container.getCustomExtension(IConfigScreenFactory.class).isPresent());
    }
}
