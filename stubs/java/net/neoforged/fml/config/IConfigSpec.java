// Stand-in for NeoForge's IConfigSpec: a config spec that can take its values from a loaded file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.Config;

public interface IConfigSpec {
    void acceptConfig(Config data);
}
