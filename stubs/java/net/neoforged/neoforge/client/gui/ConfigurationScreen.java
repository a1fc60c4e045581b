// Stand-in for NeoForge's ConfigurationScreen: the generic screen over a mod's configs.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    /**
     * Drops parent, unlike NeoForge's screen, which returns to it.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
    }
}
