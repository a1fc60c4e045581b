// Stand-in client scene: opens the sound library and plays positioned sounds through the mod's sound hooks.
package host;

import com.ixvevel.FaunaConfig;
import com.mojang.blaze3d.audio.Channel;
import com.mojang.blaze3d.audio.Library;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.openal.EXTEfx;

/**
 * Builds small block layouts around the camera and plays a sound from each source position. For
 * each sound it reports the lowpass filters that appear in OpenAL, found by comparing filter ids 1
 * to 255 before and after the play call. It then ticks the client inside a stone room and on an
 * open stone floor to read the reverb effect. Last, it plays one sound with audio.spatial off and
 * turns the setting back on in the finally block.
 */
final class AudioScene {
    private AudioScene() {}

    static void run(Launcher game) throws Exception {
        System.out.println("== Audio");
        ClientLevel level = game.minecraft.level;
        Camera camera = game.minecraft.gameRenderer.getMainCamera();
        Library library = new Library();
        library.init(null, false);
        try {
            int effect = 0;
            for (int id = 1; id < 64 && effect == 0; id++) if (EXTEfx.alIsEffect(id)) effect = id;
            System.out.println("sound library open (OpenAL Soft, null output): EFX "
                    + (effect != 0 ? "ready, reverb effect " + effect : "not ready"));
            fill(level, Blocks.STONE, 2, 0, -1, 3, 2, 1);
            fill(level, Blocks.WHITE_WOOL, -2, 0, -1, -2, 2, 1);
            fill(level, Blocks.OAK_LEAVES, -1, 0, 2, 1, 2, 2);
            fill(level, Blocks.WATER, -1, 0, -2, 1, 2, -2);
            camera.setPosition(new Vec3(0.5, 1.5, 0.5));
            System.out.println("camera at " + camera.getPosition() + "; filters Efx set, read back from OpenAL:");
            play("behind stone wall (2 thick)", new Vec3(5.5, 1.5, 0.5), false);
            play("behind wool", new Vec3(-3.5, 1.5, 0.5), false);
            play("behind leaves", new Vec3(0.5, 1.5, 3.5), false);
            play("behind water", new Vec3(0.5, 1.5, -3.5), false);
            play("open air", new Vec3(0.5, 5.5, 0.5), false);
            play("listener-relative", new Vec3(5.5, 0, 0), true);

            fill(level, Blocks.STONE, 96, 6, 96, 104, 14, 104);
            fill(level, Blocks.AIR, 97, 7, 97, 103, 13, 103);
            camera.setPosition(new Vec3(100.5, 10.5, 100.5));
            reverb("after 80 ticks in a closed stone room (7x7x7 inside)", effect);
            fill(level, Blocks.STONE, -120, 0, -20, -80, 0, 20);
            camera.setPosition(new Vec3(-99.5, 2.6, 0.5));
            reverb("after 80 ticks on a stone floor under open sky", effect);

            FaunaConfig.SPATIAL.set(false);
            System.out.println("with audio.spatial = false:");
            play("behind stone wall (2 thick)", new Vec3(5.5, 1.5, 0.5), false);
        } finally {
            FaunaConfig.SPATIAL.set(true);
            library.cleanup();
        }
    }

    private static void fill(ClientLevel level, Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
        }
    }

    /** Plays a new channel; the filters Efx generated for it are the ones OpenAL did not hold before. */
    private static void play(String name, Vec3 pos, boolean relative) {
        List<Integer> made = filters();
        Channel channel = Channel.create();
        channel.setRelative(relative);
        channel.setSelfPosition(pos);
        channel.play();
        List<Integer> before = made;
        made = filters();
        made.removeAll(before);
        String text = "no filter set";
        if (made.size() == 2) {
            int send = made.get(1);
            text = "direct lowpass " + lowpass(made.get(0)) + "; reverb send "
                    + (EXTEfx.alGetFilteri(send, EXTEfx.AL_FILTER_TYPE) == EXTEfx.AL_FILTER_NULL ? "none" : lowpass(send));
        }
        System.out.printf("  %-44s %s%n", name + " " + pos, text);
    }

    private static String lowpass(int filter) {
        return String.format("gain %.3f HF %.3f", EXTEfx.alGetFilterf(filter, EXTEfx.AL_LOWPASS_GAIN),
                EXTEfx.alGetFilterf(filter, EXTEfx.AL_LOWPASS_GAINHF));
    }

    private static List<Integer> filters() {
        List<Integer> ids = new ArrayList<>();
        for (int id = 1; id < 256; id++) if (EXTEfx.alIsFilter(id)) ids.add(id);
        return ids;
    }

    /** Client ticks, then one sound so Efx pushes the environment it arrived at to the reverb. */
    private static void reverb(String where, int effect) {
        for (int i = 0; i < 80; i++) Launcher.tick();
        Channel channel = Channel.create();
        channel.setRelative(true);
        channel.play();
        System.out.printf("%s: reverb decay %.2f s, gain %.3f%n", where,
                EXTEfx.alGetEffectf(effect, EXTEfx.AL_REVERB_DECAY_TIME), EXTEfx.alGetEffectf(effect, EXTEfx.AL_REVERB_GAIN));
    }
}
