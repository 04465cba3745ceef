/*
 * Stand-in for the game engine's Java bridge (not the engine itself): it keeps the screen size, asks
 * GameActivity for its views, runs the frame loop through GameHandler, feeds the AudioOutput with
 * silence, keeps the GL SurfaceTexture and logs the input it receives. It renders nothing but a plain
 * colour.
 */
package com.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;

import com.beldelix.AudioOutput;
import com.beldelix.GameActivity;

public final class l {
    private static final String TAG = "engine";
    private static final int FRAME_MS = 16;
    private static final int SAMPLE_RATE = 44100;
    private static final int BUFFER_BYTES = 4096;
    /** Bytes of 16-bit stereo sound played per millisecond. */
    private static final int BYTES_PER_MS = SAMPLE_RATE * 4 / 1000;

    public static Handler m;
    public static Activity ca;

    private static int width;
    private static int height;
    private static AudioOutput audio;
    private static boolean paused;
    private static boolean ended;
    /** The thread that feeds the current output, and the one that fed the output before it. */
    private static Thread audioThread;
    private static Thread oldAudioThread;
    private static SurfaceTexture surfaceTexture;

    private l() {
    }

    private static GameActivity.GameHandler frames() {
        return (GameActivity.GameHandler) m;
    }

    /** Starts the engine on a screen of the given size: views, sound, then the first frame. */
    public static void i(Context context, int w, int h, float scaleW, float scaleH, float scale) {
        synchronized (l.class) {
            if (audio != null) {
                audio.close();
            }
            width = w;
            height = h;
            paused = false;
            ended = false;
            oldAudioThread = audioThread;
            audioThread = null;
            audio = new AudioOutput();
        }
        Log.i(TAG, "init " + width + "x" + height + " scale " + scaleW + "/" + scaleH + "/" + scale);
        ((GameActivity) ca).setupViews(0);
        if (audio.open(SAMPLE_RATE, 2, 16, BUFFER_BYTES) == 1) {
            audio.start();
        }
        frames().scheduleFrame(0);
    }

    /** One frame: the view is redrawn and the next frame is asked for. */
    public static void a() {
        Log.v(TAG, "frame");
        if (GameActivity.canvasView != null) {
            GameActivity.canvasView.invalidate();
        } else if (GameActivity.glView != null) {
            GameActivity.glView.requestRender();
        }
        frames().scheduleFrame(FRAME_MS);
    }

    /** Input from GameActivity: position, key or touch code, mode and kind. */
    public static void m(int x, int y, int code, int mode, int kind) {
        Log.i(TAG, "input x=" + x + " y=" + y + " code=" + code + " mode=" + mode + " kind=" + kind);
    }

    /**
     * Called back by AudioOutput on its own thread: writes one buffer of silence, then waits as long
     * as the buffer plays, as a blocking write would. A paused or ended engine writes nothing, which
     * ends the callback chain.
     */
    public static void b() {
        synchronized (l.class) {
            // A callback left over from an earlier output must not feed the current one.
            if (audioThread == null && Thread.currentThread() != oldAudioThread) {
                audioThread = Thread.currentThread();
            }
            if (paused || ended || audioThread != Thread.currentThread()) {
                return;
            }
            audio.write(BUFFER_BYTES, new byte[BUFFER_BYTES]);
        }
        try {
            Thread.sleep(BUFFER_BYTES / BYTES_PER_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static synchronized void h() {
        paused = true;
        frames().cancelFrame();
        if (audio != null) {
            audio.pause();
        }
    }

    public static void j() {
        synchronized (l.class) {
            if (!paused || ended) {
                return;
            }
            paused = false;
        }
        audio.resume();
        frames().scheduleFrame(0);
    }

    /** Ends the engine: no more frames or sound. */
    public static synchronized void o() {
        ended = true;
        frames().cancelFrame();
        if (audio != null) {
            audio.close();
        }
        Log.i(TAG, "end");
    }

    /** The GL surface's texture, which the engine would render into. */
    public static void e(Object unused, int textureName, SurfaceTexture texture) {
        surfaceTexture = texture;
        Log.i(TAG, "surface texture " + textureName);
    }

    public static void n() {
        if (GameActivity.glView != null) {
            GameActivity.glView.requestRender();
        }
    }

    public static void p() {
        Log.v(TAG, "draw");
        surfaceTexture.updateTexImage();
        GLES20.glClearColor(0.1f, 0.3f, 0.6f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public static void w() {
        Log.i(TAG, "surface ready");
    }

    /** Draws the canvas view's frame. */
    public static void draw(Canvas canvas) {
        canvas.drawRGB(25, 75, 150);
    }
}
