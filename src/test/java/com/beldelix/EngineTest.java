/*
 * Runs the activity under Robolectric to check the frame loop, the GL surface hookup and
 * AudioOutput. The main looper's clock is advanced with idleFor, while audio runs on its own
 * threads and is measured in real time. Writes are seen through a ShadowAudioTrack listener that
 * counts every buffer written. The AudioOutput tests reach its private track, playThread and
 * handler fields by reflection.
 */
package com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Parcel;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class EngineTest extends GameTestBase {

    /**
     * Atomic because audio threads write to it while the test thread reads it.
     */
    private static final AtomicInteger audioWrites = new AtomicInteger();

    @Before
    public void countAudioWrites() {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> audioWrites.incrementAndGet());
    }

    private static boolean audioWritten(long waitMillis) throws InterruptedException {
        int before = audioWrites.get();
        // A real sleep, since audio threads do not advance with the looper clock.
        Thread.sleep(waitMillis);
        return audioWrites.get() > before;
    }

    @Test
    public void framesAndSoundFollowTheActivityLifecycle() throws InterruptedException {
        launch();
        idleFor(100);
        assertTrue(count("engine", "frame") >= 5);
        assertTrue(audioWritten(300));

        controller.pause();
        assertTrue(logged("admob", "banner pause"));
        int frames = count("engine", "frame");
        idleFor(100);
        // The real sleep also lets any frame scheduled off the main looper show up before the
        // count is compared.
        Thread.sleep(100);
        assertEquals(frames, count("engine", "frame"));
        assertFalse(audioWritten(300));

        controller.resume();
        assertTrue(logged("admob", "banner resume"));
        idleFor(100);
        assertTrue(count("engine", "frame") > frames);
        assertTrue(audioWritten(300));
    }

    @Test
    public void scheduleFrameCollapsesImmediateFramesOnly() {
        launch();
        GameActivity.GameHandler handler = GameActivity.gameHandler;
        handler.cancelFrame();
        int frames = count("engine", "frame");
        handler.scheduleFrame(0);
        handler.scheduleFrame(-5);
        idle();
        // Two immediate requests, with 0 and -5, collapse into one frame.
        assertEquals(frames + 1, count("engine", "frame"));

        handler.cancelFrame();
        handler.scheduleFrame(10);
        handler.scheduleFrame(10);
        idleFor(10);
        // Two delayed requests both run, adding 2 frames to the earlier 1, for frames + 3.
        assertEquals(frames + 3, count("engine", "frame"));
        handler.cancelFrame();
        idleFor(100);
        assertEquals(frames + 3, count("engine", "frame"));
    }

    @Test
    public void glSurfaceHandsItsTextureToTheEngine() {
        GameActivity activity = launch();
        // Switching to pixel format 1 puts the GL view in the layout, with the banner directly
        // above it.
        activity.setupViews(1);
        int index = activity.rootLayout.indexOfChild(GameActivity.glView);
        assertTrue(activity.rootLayout.getChildAt(index + 1) instanceof AdView);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, GameActivity.glView.getRenderMode());

        // Only glGenTextures is answered, by writing texture id 7 into its int[] argument; every
        // other call returns null.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        ((int[]) args[1])[0] = 7;
                    }
                    return null;
                });
        GameSurfaceView.Renderer renderer = new GameSurfaceView.Renderer();
        renderer.onSurfaceCreated(gl, null);
        assertNotNull(GameSurfaceView.Renderer.surfaceTexture);
        assertTrue(logged("engine", "surface texture 7"));
        idle();
        assertTrue(logged("engine", "surface ready"));
        Object texture = GameSurfaceView.Renderer.surfaceTexture;
        // A second onSurfaceCreated keeps the existing SurfaceTexture instead of making a new one.
        renderer.onSurfaceCreated(gl, null);
        assertSame(texture, GameSurfaceView.Renderer.surfaceTexture);

        // With no onFrameAvailable yet, onDrawFrame does not reach the engine's draw.
        renderer.onDrawFrame(gl);
        assertFalse(logged("engine", "draw"));
        renderer.onFrameAvailable(GameSurfaceView.Renderer.surfaceTexture);
        renderer.onDrawFrame(gl);
        assertTrue(logged("engine", "draw"));
    }

    private static Object field(AudioOutput output, String name) throws ReflectiveOperationException {
        Field field = AudioOutput.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(output);
    }

    private static AudioTrack track(AudioOutput output) throws ReflectiveOperationException {
        return (AudioTrack) field(output, "track");
    }

    /** Starts the output and returns its thread once the thread runs its looper. */
    private static Thread start(AudioOutput output) throws Exception {
        // The thread is read before start so the loop can match it against the handler's looper
        // thread.
        Thread thread = (Thread) field(output, "playThread");
        output.start();
        // Polls every 5 ms with no time limit until the output's handler exists and runs on its
        // own play thread.
        while (field(output, "handler") == null || ((Handler) field(output, "handler")).getLooper().getThread() != thread) {
            Thread.sleep(5);
        }
        return thread;
    }

    private static void assertEnds(Thread thread) throws InterruptedException {
        thread.join(1000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void audioOutputOpensPlaysPausesAndCloses() throws Exception {
        // The engine's own output feeds first, so this output's callbacks write nothing.
        launch();
        assertTrue(audioWritten(300));
        AudioOutput output = new AudioOutput();
        // A 24-bit sample size or 3 channels is refused with 0; 22050 Hz mono 8-bit is accepted
        // with 1.
        assertEquals(0, output.open(44100, 2, 24, 4096));
        assertEquals(0, output.open(44100, 3, 16, 4096));
        assertEquals(1, output.open(22050, 1, 8, 16));
        AudioTrack first = track(output);
        Thread firstThread = start(output);
        // A 16-byte request is raised to the platform minimum buffer size for that format.
        assertEquals(AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_8BIT), first.getBufferSizeInFrames());
        assertEquals(1, output.open(44100, 2, 16, 1 << 16));
        // Reopening releases the previous track.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, first.getState());
        // 65536 bytes at 2 channels of 16 bits is 4 bytes a frame, giving 16384 frames. The new
        // track plays at once because the output was already started.
        assertEquals((1 << 16) / 4, track(output).getBufferSizeInFrames());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track(output).getPlayState());

        output.pause();
        int writes = audioWrites.get();
        // While paused, write returns 0 and no data reaches the track.
        assertEquals(0, output.write(4, new byte[4]));
        assertEquals(writes, audioWrites.get());

        // Reopening also ends the thread that served the first track.
        assertEnds(firstThread);

        // A refused open is followed by close, and then a fresh open and start still work.
        assertEquals(0, output.open(44100, 2, 24, 4096));
        output.close();
        assertEquals(1, output.open(22050, 1, 16, 4096));
        AudioTrack last = track(output);
        Thread lastThread = start(output);
        output.close();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, last.getState());
        assertEnds(lastThread);
    }

    /** A device that cannot set up any track. */
    @Implements(AudioTrack.class)
    public static class ShadowFailingAudioTrack extends ShadowAudioTrack {
        @Implementation
        protected int native_setup(Object track, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask,
                int format, int bufferBytes, int mode, int[] session, Parcel source, long nativeTrack, boolean offload,
                int encapsulation, Object tunerConfiguration, String packageName) {
            // Every track setup on this device fails.
            return AudioTrack.ERROR;
        }
    }

    @Test
    @Config(shadows = ShadowFailingAudioTrack.class)
    public void audioOutputRefusesATrackTheDeviceCannotSetUp() {
        AudioOutput output = new AudioOutput();
        // open reports 0 when the device cannot set up the track.
        assertEquals(0, output.open(44100, 2, 16, 4096));
        output.close();
    }
}
