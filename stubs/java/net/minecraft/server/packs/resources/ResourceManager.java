// Stand-in for Minecraft's ResourceManager: opens a resource from the topmost pack that has it.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    InputStream open(ResourceLocation id) throws IOException;

    default BufferedReader openAsReader(ResourceLocation id) throws IOException {
        return new BufferedReader(new InputStreamReader(open(id), StandardCharsets.UTF_8));
    }
}
