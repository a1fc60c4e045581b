/*
 * Builds the client configuration spec: a static initializer defines four sections (models,
 * motion, textures, audio) on one shared builder, each opened with push and closed with pop, and
 * then freezes them into SPEC. The public value handles are read elsewhere through get(). model
 * combines the global HD switch with the per-creature exclusion list into a single yes/no answer.
 */
package com.ixvevel;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client config. */
public final class FaunaConfig {
    private FaunaConfig() {}

    /**
     * Must stay declared above the static block, because static initializers run in text order and
     * the block would otherwise find B still null.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    // Models
    public static final ModConfigSpec.BooleanValue HD_MODELS;
    public static final ModConfigSpec.IntValue MODEL_LOD;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_MODELS;

    // Motion
    public static final ModConfigSpec.BooleanValue MOTION;
    public static final ModConfigSpec.DoubleValue MOTION_STRENGTH;
    public static final ModConfigSpec.IntValue MOTION_DISTANCE;

    // Textures
    public static final ModConfigSpec.BooleanValue HD_TEXTURES;
    public static final ModConfigSpec.IntValue TEXTURE_SCALE;
    public static final ModConfigSpec.BooleanValue PBR_MAPS;

    // Audio
    public static final ModConfigSpec.BooleanValue HD_SOUNDS;
    public static final ModConfigSpec.BooleanValue SPATIAL;
    public static final ModConfigSpec.DoubleValue REVERB;

    static {
        // Each push must be matched by a pop before build, or the following keys would land inside
        // this section.
        B.comment("HD creature models (changes apply after F3+T or a restart).").push("models");
        HD_MODELS = B.comment("Use the sculpted HD models at all.").define("enabled", true);
        MODEL_LOD = B.comment("Beyond this distance (blocks) creatures are drawn with the light "
                + "vanilla model. 0 = always HD.")
            .defineInRange("lodDistance", 48, 0, 256);
        // The default is an empty list, the supplier gives the value for a newly added entry, and
        // the validator keeps only String elements.
        DISABLED_MODELS = B.comment("Creatures that keep the vanilla model, e.g. [\"cow\", \"frog\"].")
            .<String>defineListAllowEmpty("disabled", List.of(), () -> "cow", o -> o instanceof String);
        B.pop();

        B.comment("Procedural motion added to every creature, including other mods' creatures.")
            .push("motion");
        MOTION = B.comment("Lean into turns, landing squash, hit recoil, breathing.").define("enabled", true);
        MOTION_STRENGTH = B.defineInRange("strength", 1.0, 0.0, 2.0);
        MOTION_DISTANCE = B.comment("Motion is skipped beyond this distance (blocks).")
            .defineInRange("distance", 40, 8, 256);
        B.pop();

        B.comment("HD textures and LabPBR maps generated for every vanilla creature texture.")
            .push("textures");
        HD_TEXTURES = B.comment("Upscale and detail vanilla creature textures.").define("enabled", true);
        TEXTURE_SCALE = B.comment("Resolution multiplier: 2, 4 or 8.").defineInRange("scale", 4, 2, 8);
        PBR_MAPS = B.comment("Serve _n/_s maps for shader packs (Iris/Oculus).").define("pbr", true);
        B.pop();

        B.comment("Immersive creature audio.").push("audio");
        HD_SOUNDS = B.comment("Replace creature sounds with Living Textures HD's (F3+T to apply).")
            .define("hdSounds", true);
        SPATIAL = B.comment("Occlusion, reverb and air absorption for every positional sound.")
            .define("spatial", true);
        REVERB = B.defineInRange("reverb", 1.0, 0.0, 2.0);
        B.pop();

        // Runs after the last pop, so all four sections are closed; SPEC may be assigned here
        // before its textual declaration because this is a plain assignment inside a static
        // initializer.
        SPEC = B.build();
    }

    public static final ModConfigSpec SPEC;

    /** Per-species toggle. */
    public static boolean model(String path) {
        // The lookup is an exact string match against the list. For example, with HD enabled and
        // the list ["cow"], model("cow") is false and model("frog") is true. With HD disabled,
        // every name is false.
        return HD_MODELS.get() && !DISABLED_MODELS.get().contains(path);
    }
}
