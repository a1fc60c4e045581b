package com.ixvevel;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;

/** Starts the mod through the stand-in host in a fresh game folder. */
public final class TestGame {
    private TestGame() {}

    /** A game folder holding {@code config/ixvevel-client.toml} with the given text (none when null). */
    public static Launcher start(String clientToml) throws Exception {
        // A new temp folder on every start, so no config written by an earlier test is read.
        Path dir = Files.createTempDirectory("ixvevel-game");
        if (clientToml != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/ixvevel-client.toml"), clientToml);
        }
        return new Launcher(dir);
    }
}
