package com.ixvevel.texture;

/**
 * Surface classes the HD pack enhances differently: each kind tunes the PBR look of a
 * creature's base colour map, passed to {@link Enhancer}.
 *
 * <ul>
 *   <li><b>smooth</b> — surface smoothness.
 *   <li><b>f0</b> — base reflectance; {@code METAL} is set far higher than the dielectric kinds.
 *   <li><b>porosity</b> — how matte and absorbing the surface is.
 *   <li><b>sss</b> — subsurface scattering strength.
 *   <li><b>relief</b> — scales the normal map relief.
 * </ul>
 */
public enum SurfaceKind {
    //                     smooth  f0     porosity sss    relief
    FUR(                   0.18f,  0.035f, 0.60f,  0.0f,  1.0f),
    WOOL(                  0.08f,  0.030f, 0.85f,  0.0f,  1.2f),
    SKIN(                  0.38f,  0.028f, 0.0f,   0.55f, 0.5f),
    ROTTEN(                0.30f,  0.030f, 0.0f,   0.35f, 0.8f),
    WET(                   0.82f,  0.025f, 0.0f,   0.5f,  0.35f),
    SLIME(                 0.90f,  0.020f, 0.0f,   0.9f,  0.15f),
    SCALES(                0.62f,  0.035f, 0.0f,   0.2f,  0.7f),
    BONE(                  0.30f,  0.040f, 0.7f,   0.0f,  0.8f),
    CHITIN(                0.70f,  0.040f, 0.05f,  0.0f,  0.6f),
    FEATHER(               0.25f,  0.030f, 0.4f,   0.0f,  0.8f),
    STONE(                 0.20f,  0.040f, 0.5f,   0.0f,  1.1f),
    METAL(                 0.65f,  0.9019608f, 0.0f, 0.0f, 0.5f),
    PLANT(                 0.45f,  0.030f, 0.0f,   0.6f,  0.7f),
    CLOTH(                 0.12f,  0.030f, 0.8f,   0.0f,  0.6f),
    LEATHER(               0.42f,  0.035f, 0.35f,  0.0f,  0.7f),
    GENERIC(               0.30f,  0.030f, 0.3f,   0.0f,  0.6f);

    public final float smooth;
    public final float f0;
    public final float porosity;
    public final float sss;
    public final float relief;

    SurfaceKind(float smooth, float f0, float porosity, float sss, float relief) {
        this.smooth = smooth;
        this.f0 = f0;
        this.porosity = porosity;
        this.sss = sss;
        this.relief = relief;
    }

    /** Classifies a mob texture by its path under {@code textures/entity/}. */
    public static SurfaceKind of(String path) {
        // The path must contain "entity/". Otherwise indexOf gives -1 and the substring starts at
        // offset 6.
        String p = path.substring(path.indexOf("entity/") + 7);
        // Equipment/saddle layers first — their paths contain mob names too.
        if (has(p, "saddle", "collar", "horse_armor_leather")) {
            return LEATHER;
        }
        if (has(p, "horse/armor/")) {
            return METAL;
        }
        if (has(p, "wolf_armor")) {
            return CHITIN;
        }
        // Decor, profession and overlay layers are cloth, except drowned overlays which stay wet.
        if (has(p, "llama/decor", "/profession/", "/profession_level/", "villager/type/", "_overlay", "_outer_layer")) {
            // A drowned outer layer contains "_outer_layer" and would otherwise be classed as
            // cloth.
            return has(p, "drowned") ? WET : CLOTH;
        }
        if (has(p, "evoker_fangs")) {
            return BONE;
        }
        // Checks run in order; the first matching group wins.
        if (has(p, "enderdragon", "dragon")) {
            return SCALES;
        }
        if (has(p, "spider", "sniffer")) {
            return FUR;
        }
        if (has(p, "strider")) {
            return SKIN;
        }
        if (has(p, "slime", "magmacube")) {
            return SLIME;
        }
        if (has(p, "skeleton", "stray", "wither", "bogged")) {
            // Layers matching overlay within these mobs are treated as clothing over the bone.
            return p.contains("overlay") ? CLOTH : BONE;
        }
        if (has(p, "spider", "endermite", "silverfish", "shulker", "armadillo", "bee")) {
            return p.contains("bee") ? FUR : CHITIN;
        }
        if (has(p, "iron_golem")) {
            return STONE;
        }
        if (has(p, "blaze", "breeze")) {
            return METAL;
        }
        if (has(p, "creeper")) {
            return PLANT;
        }
        // Sheep wool must match before the later FUR group, which also lists "sheep".
        if (has(p, "sheep_fur", "sheep/sheep_wool", "wool")) {
            return WOOL;
        }
        if (has(p, "frog", "axolotl", "tadpole", "squid", "dolphin", "drowned")) {
            return WET;
        }
        if (has(p, "fish", "cod", "salmon", "pufferfish", "guardian", "turtle", "sniffer", "strider")) {
            return SCALES;
        }
        if (has(p, "zombie", "husk", "zoglin")) {
            return ROTTEN;
        }
        if (has(p, "chicken", "parrot", "phantom", "allay", "vex", "bat")) {
            return p.contains("bat") ? FUR : FEATHER;
        }
        // "player" here only applies to paths the isCreature skip list lets through, and that list
        // excludes any path starting with or containing "/player/".
        if (has(p, "villager", "illager", "witch", "wandering_trader", "piglin", "pig", "ghast", "enderman", "player", "warden")) {
            return SKIN;
        }
        if (has(p, "snow_golem")) {
            return STONE;
        }
        if (has(p, "cow", "wolf", "fox", "cat", "ocelot", "rabbit", "horse", "donkey", "mule", "llama",
                "panda", "bear", "goat", "camel", "hoglin", "sheep", "mooshroom", "polarbear", "trader_llama")) {
            return FUR;
        }
        return GENERIC;
    }

    private static boolean has(String p, String... keys) {
        for (String k : keys) {
            if (p.contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the texture has glowing parts, judged by its path. */
    public static boolean emissive(String path) {
        // This is a plain substring match on the whole path, so any file with "glow" or "heart"
        // anywhere in its name counts as emissive.
        return path.contains("_eyes") || path.contains("glow") || path.contains("emissive")
            || path.contains("heart") || path.contains("pulsating") || path.contains("bioluminescent") || path.contains("blaze");
    }

    /** Whether a path is a living-creature texture worth HD treatment (not block entities, projectiles or equipment). */
    public static boolean isCreature(String path) {
        // Both generated bases and requested paths pass through here, so only entity PNGs reach
        // the enhancer.
        if (!path.startsWith("textures/entity/") || !path.endsWith(".png")) {
            return false;
        }
        String p = path.substring("textures/entity/".length());
        for (String skip : new String[]{"banner", "bed/", "bell", "boat", "chest", "conduit", "decorated_pot", "enchanting_table", "end_crystal",
                "end_gateway", "end_portal", "experience_orb", "fishing_hook", "lead_knot", "minecart", "shield", "signs/", "trident",
                "beacon", "projectiles", "armorstand", "elytra", "guardian_beam", "llama/spit", "player/", "equipment"}) {
            // A skip entry matches at the start of the path or after any slash, so a nested folder
            // with that name is also excluded.
            if (p.startsWith(skip) || p.contains("/" + skip)) {
                return false;
            }
        }
        return true;
    }
}
