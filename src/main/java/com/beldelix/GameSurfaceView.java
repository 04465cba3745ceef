/*
 * Sets up an OpenGL ES 2.0 view driven by an external texture. A custom context factory builds the
 * context, and a config chooser looks for an exact 5/6/5 colour format without alpha. The renderer
 * gives l.e a texture name and a SurfaceTexture. When the texture reports a frame, the renderer
 * marks itself ready and calls l.n, and each later onDrawFrame calls l.p. The SurfaceTexture is
 * static, so it outlives surface recreation until releaseTexture is called.
 */
package com.beldelix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.cocos2dx.lib.l;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders only on request; frames reach the engine through a SurfaceTexture.
 */
@SuppressLint({"NewApi"})
public class GameSurfaceView extends GLSurfaceView {
    private static String logTag = "2400";

    public GameSurfaceView(Context context) {
        // GLSurfaceView requires the context factory and config chooser to be set before
        // setRenderer, and the render mode to be set after it.
        super(context);
        setEGLContextFactory(new ContextFactory());
        setEGLConfigChooser(new ConfigChooser());
        setRenderer(new Renderer());
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    // Logs every pending EGL error until EGL_SUCCESS is reported.
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(logTag, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    public static final class Renderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
        public static SurfaceTexture surfaceTexture = null;
        private boolean frameReady = false;

        /**
         * Must only be called while a texture exists. The listener is removed before release so
         * that no frame callback reaches a released texture. Nulling the field lets the next
         * onSurfaceCreated build a new one.
         */
        public static void releaseTexture() {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }

        @Override // android.opengl.GLSurfaceView.Renderer
        public final void onDrawFrame(GL10 gl) {
            // Stays false until the first frame arrives, so no frame is drawn before then.
            if (this.frameReady) {
                l.p();
            }
        }

        @Override // android.opengl.GLSurfaceView.Renderer
        public final void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override // android.opengl.GLSurfaceView.Renderer
        public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
            int[] textures = new int[1];
            // When a texture already exists, no name is generated and textures[0] stays 0. l.e
            // then receives 0 together with the existing SurfaceTexture.
            if (surfaceTexture == null) {
                gl.glGenTextures(1, textures, 0);
                surfaceTexture = new SurfaceTexture(textures[0]);
                surfaceTexture.setOnFrameAvailableListener(this);
            }
            l.e(null, textures[0], surfaceTexture);
            // Message 3 makes GameHandler call l.w on its own thread after l.e has run.
            GameActivity.gameHandler.sendEmptyMessage(3);
        }

        @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
        public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
            if (!this.frameReady) {
                this.frameReady = true;
            }
            l.n();
        }
    }

    private static final class ContextFactory implements GLSurfaceView.EGLContextFactory {
        private ContextFactory() {
        }

        @Override // android.opengl.GLSurfaceView.EGLContextFactory
        public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            Log.w(GameSurfaceView.logTag, "creating OpenGL ES 2.0 context");
            GameSurfaceView.checkEglError("Before eglCreateContext", egl);
            // Client version 2, with EGL_NONE ending the list.
            int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            // EGL_NO_CONTEXT means this context shares objects with no other context.
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
            GameSurfaceView.checkEglError("After eglCreateContext", egl);
            return context;
        }

        @Override // android.opengl.GLSurfaceView.EGLContextFactory
        public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    private static final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
        /**
         * Asks EGL for at least 4 bits per colour channel and ES 2 support. pickConfig checks the
         * exact sizes.
         */
        private static int[] configSpec = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        private int[] attribBuffer = new int[1];
        protected int redSize = 5;
        protected int greenSize = 6;
        protected int blueSize = 5;
        protected int alphaSize = 0;
        protected int depthSize = 0;
        protected int stencilSize = 0;

        public ConfigChooser() {
        }

        @Override // android.opengl.GLSurfaceView.EGLConfigChooser
        public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] num_config = new int[1];
            // The first call only counts matching configs, and the second fills an array of that
            // size. The method throws if nothing matches.
            egl.eglChooseConfig(display, configSpec, null, 0, num_config);
            int numConfigs = num_config[0];
            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
            return pickConfig(egl, display, configs);
        }

        /**
         * Returns the first config that has at least the wanted depth and stencil (both 0, so any
         * value passes) and exactly 5/6/5 colour bits with no alpha. An 8/8/8/8 config, for
         * example, is skipped. Returns null when none fits.
         */
        private EGLConfig pickConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            for (EGLConfig cfg : configs) {
                int d = getConfigAttrib(egl, display, cfg, EGL10.EGL_DEPTH_SIZE);
                int s = getConfigAttrib(egl, display, cfg, EGL10.EGL_STENCIL_SIZE);
                if (d >= this.depthSize && s >= this.stencilSize) {
                    int r = getConfigAttrib(egl, display, cfg, EGL10.EGL_RED_SIZE);
                    int g = getConfigAttrib(egl, display, cfg, EGL10.EGL_GREEN_SIZE);
                    int b = getConfigAttrib(egl, display, cfg, EGL10.EGL_BLUE_SIZE);
                    int a = getConfigAttrib(egl, display, cfg, EGL10.EGL_ALPHA_SIZE);
                    if (r == this.redSize && g == this.greenSize && b == this.blueSize && a == this.alphaSize) {
                        return cfg;
                    }
                }
            }
            return null;
        }

        private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
            // Returns 0 when EGL cannot read the attribute, so pickConfig treats it as a zero
            // size.
            if (egl.eglGetConfigAttrib(display, config, attribute, this.attribBuffer)) {
                return this.attribBuffer[0];
            }
            return 0;
        }
    }
}
