/*
 * Tests the audio effects through OpenAL: muffling of sources behind stone, no filtering for
 * listener-relative sounds, and reverb that eases toward a room's values and switches underwater.
 * It also checks that nothing is created when spatial sound is off or EFX is absent, and the
 * per-block absorption rules. Each test starts a game and a sound Library. It finds the filters or
 * effects a call created by probing OpenAL ids before and after that call.
 */
package com.ixvevel.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvevel.FaunaConfig;
import com.ixvevel.TestGame;
import com.mojang.blaze3d.audio.Channel;
import com.mojang.blaze3d.audio.Library;

import host.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.EXTEfx;

class EfxTest {
    /**
     * A sound position four blocks east of (0.5, 0.5, 0.5). stone(2, 3, 0) fills x = 2 and x = 3
     * on the straight line toward it.
     */
    private static final Vec3 BEHIND = new Vec3(4.5, 0.5, 0.5);
    private Launcher game;
    private final Library library = new Library();

    @BeforeEach
    void open() throws Exception {
        game = TestGame.start(null);
        library.init(null, false);
    }

    @AfterEach
    void close() {
        // Releases the library after each test, so the next test's init starts from a new OpenAL
        // setup.
        library.cleanup();
    }

    private void stone(int x0, int x1, int r) {
        // r spans y and z on both sides of zero, so r = 0 fills a single row and r = 3 fills a 7
        // by 7 slice at each x.
        for (int x = x0; x <= x1; x++) for (int y = -r; y <= r; y++) for (int z = -r; z <= r; z++) {
            game.minecraft.level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
        }
    }

    /** Filters OpenAL holds after {@code r} and not before, oldest (the direct path) first. */
    private static List<Integer> made(Runnable r) {
        // Ids 1 to 255 are probed in ascending order, which is what puts the older direct-path
        // filter first in the result.
        List<Integer> before = IntStream.range(1, 256).filter(EXTEfx::alIsFilter).boxed().toList();
        r.run();
        List<Integer> after = new ArrayList<>(IntStream.range(1, 256).filter(EXTEfx::alIsFilter).boxed().toList());
        after.removeAll(before);
        return after;
    }

    private static float gain(List<Integer> filters, int param) {
        // Reads only the first new filter, the direct path.
        return EXTEfx.alGetFilterf(filters.get(0), param);
    }

    @Test
    void soundBehindTwoStoneBlocksIsMuffledAtPlayAndWhenMoved() {
        Channel behind = Channel.create(), open = Channel.create();
        // Setting a position is what creates the source's filters. They are captured here, before
        // any stone exists.
        List<Integer> b = made(() -> behind.setSelfPosition(BEHIND));
        List<Integer> o = made(() -> open.setSelfPosition(new Vec3(-3.5, 0.5, 0.5)));
        stone(2, 3, 0);
        behind.play();
        open.play();
        // The open path keeps full gain. The blocked one must lose over 30 percent overall and
        // over 70 percent of its highs.
        assertEquals(1F, gain(o, EXTEfx.AL_LOWPASS_GAIN));
        assertTrue(gain(b, EXTEfx.AL_LOWPASS_GAIN) < 0.7F && gain(b, EXTEfx.AL_LOWPASS_GAINHF) < 0.3F);
        assertTrue(gain(o, EXTEfx.AL_LOWPASS_GAINHF) > 0.9F);
        // Moving the open source behind the stone must recompute its filter to the same gain as
        // the blocked one.
        open.setSelfPosition(BEHIND);
        assertEquals(gain(b, EXTEfx.AL_LOWPASS_GAIN), gain(o, EXTEfx.AL_LOWPASS_GAIN));
    }

    @Test
    void listenerRelativeSoundGetsNoOcclusionAndNoSend() {
        stone(2, 3, 0);
        Channel channel = Channel.create();
        // A relative source creates no filters when moved. On play, its direct filter stays at
        // full gain and its second filter has null type, so nothing is sent.
        channel.setRelative(true);
        assertTrue(made(() -> channel.setSelfPosition(BEHIND)).isEmpty());
        List<Integer> f = made(channel::play);
        assertEquals(1F, gain(f, EXTEfx.AL_LOWPASS_GAIN));
        assertEquals(EXTEfx.AL_FILTER_NULL, EXTEfx.alGetFilteri(f.get(1), EXTEfx.AL_FILTER_TYPE));
    }

    /** Ticks, then a sound so Efx pushes the environment; the reverb effect's value read back. */
    private static float reverb(int ticks, int param) {
        for (int i = 0; i < ticks; i++) Efx.tickEnvironment();
        Channel.create().play();
        // The first effect id found between 1 and 63 is taken as the reverb effect.
        return EXTEfx.alGetEffectf(IntStream.range(1, 64).filter(EXTEfx::alIsEffect).findFirst().getAsInt(), param);
    }

    @Test
    void reverbEasesTowardAClosedRoomAndUnderwaterSwitchesAtOnce() {
        Camera camera = game.minecraft.gameRenderer.getMainCamera();
        camera.setPosition(new Vec3(0.5, 0.5, 0.5));
        // 80 ticks in the open let the reverb settle before the room is built.
        float open = reverb(80, EXTEfx.AL_REVERB_DECAY_TIME);
        // Fills a 7 by 7 by 7 stone cube and then clears its inner 5 by 5 by 5 to air. This leaves
        // a one-block stone shell around the camera at the centre.
        stone(-3, 3, 3);
        for (int x = -2; x <= 2; x++) for (int y = -2; y <= 2; y++) for (int z = -2; z <= 2; z++) {
            game.minecraft.level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 3);
        }
        float once = reverb(8, EXTEfx.AL_REVERB_DECAY_TIME), room = reverb(160, EXTEfx.AL_REVERB_DECAY_TIME);
        // After 8 ticks the decay time has covered 35 percent of the gap from the open value to
        // the room value. After 160 ticks it is treated as settled at the room value.
        assertEquals(open + 0.35F * (room - open), once, 0.01F);
        assertTrue(Math.abs(room - open) > 0.5F);
        // Inside the closed room the reverb gain is expected to be 0.55.
        assertEquals(0.55F, reverb(0, EXTEfx.AL_REVERB_GAIN), 1e-3F);
        camera.setFluidInCamera(FogType.WATER);
        try {
            // Underwater, the decay target becomes 1.5 s, and it still eases from the room value
            // by the same 35 percent over 8 ticks.
            assertEquals(room + 0.35F * (1.5F - room), reverb(8, EXTEfx.AL_REVERB_DECAY_TIME), 0.01F);
            // GAINHF, unlike decay, is 0.2 immediately, and a newly positioned source's direct
            // filter gets the same 0.2 for its highs.
            assertEquals(0.2F, reverb(0, EXTEfx.AL_REVERB_GAINHF), 1e-6F);
            Channel channel = Channel.create();
            assertEquals(0.2F, gain(made(() -> channel.setSelfPosition(new Vec3(1.5, 0.5, 0.5))),
                    EXTEfx.AL_LOWPASS_GAINHF), 1e-6F);
        } finally {
            // Clears the water and runs 8 more ticks, so the eased reverb values move away from
            // the underwater ones.
            camera.setFluidInCamera(FogType.NONE);
            reverb(8, EXTEfx.AL_REVERB_DECAY_TIME);
        }
    }

    @Test
    void nothingIsSetWithSpatialOffOrWithoutEfx() {
        Channel channel = Channel.create();
        Runnable play = () -> { channel.setSelfPosition(BEHIND); channel.play(); };
        // With SPATIAL off, neither moving nor playing a source may create filters. The finally
        // block turns it back on.
        FaunaConfig.SPATIAL.set(false);
        try {
            assertTrue(made(play).isEmpty());
        } finally {
            FaunaConfig.SPATIAL.set(true);
        }
        // Tears Efx down and initialises it again on the current context's device. The test
        // expects play to create no filters after this.
        Efx.cleanup();
        AL10.alSourcePlay(0);
        Efx.init(ALC10.alcGetContextsDevice(ALC10.alcGetCurrentContext()));
        assertTrue(made(play).isEmpty());
        Efx.cleanup();
        // A final cleanup must leave no effect and no auxiliary slot among ids 1 to 63.
        assertTrue(IntStream.range(1, 64).noneMatch(id -> EXTEfx.alIsEffect(id) || EXTEfx.alIsAuxiliaryEffectSlot(id)));
    }

    @Test
    void absorptionTakesTheFirstRuleThatMatches() {
        ClientLevel level = new ClientLevel();
        // Each block is paired with the value at the same index in want. The custom block tagged
        // as leaves gets 0.35, not oak leaves' 0.2, so an earlier rule on its constructor flags
        // wins over the tag.
        List<Block> blocks = List.of(Blocks.AIR, Blocks.WATER, new Block(false, false, true, true, Set.of(BlockTags.LEAVES)),
                Blocks.WHITE_WOOL, Blocks.OAK_LEAVES, Blocks.STONE, Blocks.OAK_FENCE, new Block(false, false, false, false, Set.of()));
        // Air absorbs nothing and wool the most, at 1.6. A plain untagged custom block gets 0.1.
        float[] want = { 0F, 0.35F, 0.35F, 1.6F, 0.2F, 1F, 0.45F, 0.1F };
        for (int i = 0; i < want.length; i++) {
            level.setBlock(new BlockPos(i, 0, 0), blocks.get(i).defaultBlockState(), 3);
            assertEquals(want[i], Efx.absorption(level, new BlockPos(i, 0, 0)), blocks.get(i).toString());
        }
    }
}
