// Stand-in for the NeoForge loader's Mixin launch: applies the mod's mixins with the real Mixin library.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Runs as a Java agent before main: boots Mixin with MixinService, registers every mixin config
 * named in each neoforge.mods.toml, forces the client environment through the INIT and DEFAULT
 * phases, then transforms each loaded class outside the SKIPPED packages.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "host/"};

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            try (InputStream in = tomls.nextElement().openStream()) {
                List<Config> mixins = new TomlParser().parse(in).get("mixins");
                if (mixins != null) {
                    for (Config mixin : mixins) {
                        Mixins.addConfiguration(mixin.<String>get("config"));
                    }
                }
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                if (loader == null || name == null || skipped(name)) {
                    return null;
                }
                try {
                    byte[] result = transformer.transformClassBytes(name.replace('/', '.'),
                            name.replace('/', '.'), bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM swallows a transformer's exceptions: make a failing mixin loud.
                    System.err.println("[MixinAgent] Mixin failed to transform " + name.replace('/', '.') + ":");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
