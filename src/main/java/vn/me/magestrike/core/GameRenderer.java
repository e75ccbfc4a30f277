package vn.me.magestrike.core;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import vn.me.magestrike.glsurfaceview.GLSurfaceView;
import vn.me.magestrike.glsurfaceview.TextureSprite;

/**
 * Draws the frames the game loop hands over, on the GL thread. onPause asks the loop to end the
 * scene: its next frame reports it to the battle scene's listener.
 */
public final class GameRenderer implements vn.me.magestrike.glsurfaceview.Renderer {
    private final GameEngine engine;
    private Context context;
    private int width;
    private int height;
    volatile boolean pauseRequested;

    public GameRenderer(Context context, GameEngine engine, int width, int height) {
        this.context = context;
        this.engine = engine;
        this.width = width;
        this.height = height;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void onPause() {
        pauseRequested = true;
    }

    /** The GL context goes with the pause, so every texture must be uploaded again. */
    public final void release() {
        if (GameObject.globals != null && GameObject.globals.textureManager != null) {
            GameObject.globals.textureManager.invalidateAll();
        }
    }

    public final void requestFrame() {
        GLSurfaceView view = engine.getView();
        if (view != null) {
            view.requestRender();
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(2929);
        gl.glClearColor(0f, 0f, 0f, 1f);
        release();
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        setSize(width, height);
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        GameState globals = GameObject.globals;
        gl.glClear(16384);
        if (globals == null || globals.renderer == null) return;
        globals.textureManager.loadAll(context, gl);
        TextureSprite.beginDraw(gl, width, height);
        globals.renderer.flush();
        TextureSprite.restoreState(gl);
    }
}
