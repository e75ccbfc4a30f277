/*
 * Runs a loop under the lock it shares with GLSurfaceView. It waits while paused, without a
 * surface, or with nothing to do, and then either runs one queued event or draws and swaps a
 * frame. EGL is created on the first pass that has a surface and released when the surface goes or
 * the loop ends. Calls from other threads change flags under the lock and wake the loop;
 * surfaceDestroyed and requestExitAndWait also block until the surface is released or the thread
 * has exited.
 */
package vn.me.magestrike.glsurfaceview;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Owns the EGL context of one GLSurfaceView. Once the surface exists and while not paused, it runs
 * queued texture events and draws a frame whenever one is requested. The EGL driver is gl.GLDevice.
 */
final class GLThread extends Thread {
    private final GLSurfaceView view;
    private final Renderer renderer;
    /**
     * All flag changes and waits below synchronize on this one object, so each of them must hold
     * it.
     */
    private final Object lock = GLSurfaceView.sGLThreadManager;
    private final ArrayList<Runnable> events = new ArrayList<Runnable>();
    private boolean exit;
    private boolean exited;
    private boolean paused;
    private boolean hasSurface;
    private boolean surfaceReleased;
    /**
     * Both start true, so the first pass with a surface calls onSurfaceChanged and draws a frame.
     */
    private boolean sizeChanged = true;
    private boolean renderRequested = true;
    private int width;
    private int height;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface;
    private GL10 gl10;

    GLThread(GLSurfaceView view, Renderer renderer) {
        this.view = view;
        this.renderer = renderer;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (true) {
                Runnable event = null;
                boolean changed;
                int w, h;
                synchronized (lock) {
                    while (!exit && (paused || !hasSurface || (events.isEmpty() && !renderRequested))) {
                        // When the surface is gone but GL is still live, it leaves the wait so the
                        // code below releases EGL first.
                        if (!hasSurface && gl10 != null) break;
                        // This point is reached only once gl10 is null, so surfaceReleased means
                        // EGL is really torn down, which is what surfaceDestroyed waits for.
                        if (!hasSurface && !surfaceReleased) {
                            surfaceReleased = true;
                            lock.notifyAll();
                        }
                        lock.wait();
                    }
                    if (exit) return;
                    if (!hasSurface) {
                        releaseSurface();
                        continue;
                    }
                    // Events come before frames. renderRequested is cleared only on a pass with an
                    // empty queue, so a request made while events are pending still gets a frame
                    // later.
                    if (!events.isEmpty()) {
                        event = events.remove(0);
                    } else {
                        renderRequested = false;
                    }
                    // Size and flags are copied under the lock, so the renderer callbacks run
                    // without holding it.
                    changed = sizeChanged;
                    sizeChanged = false;
                    w = width;
                    h = height;
                }
                // A fresh context has seen no size yet, so creating it forces onSurfaceChanged.
                if (gl10 == null) {
                    createSurface();
                    changed = true;
                }
                if (changed) renderer.onSurfaceChanged(gl10, w, h);
                if (event != null) {
                    event.run();
                } else {
                    renderer.onDrawFrame(gl10);
                    egl.eglSwapBuffers(display, surface);
                }
            }
        } catch (InterruptedException e) {
            // exits
        } finally {
            // Runs after exit, after an interrupt and after a runtime error alike. It tears down
            // EGL and wakes requestExitAndWait.
            releaseSurface();
            synchronized (lock) {
                exited = true;
                lock.notifyAll();
            }
        }
    }

    private void createSurface() {
        // It sets up the display, config, context and surface, and makes them current. GL is then
        // given to GLHelper before onSurfaceCreated, so renderer code can bind textures.
        egl = gl.GLDevice.egl();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        config = view.configChooser.chooseConfig(egl, display);
        context = view.contextFactory.createContext(egl, display, config);
        surface = view.surfaceFactory.createWindowSurface(egl, display, config, view.getHolder());
        egl.eglMakeCurrent(display, surface, surface, context);
        // When glWrapper is set, every later renderer call receives the wrapped GL.
        gl10 = (GL10) (view.glWrapper != null ? view.glWrapper.wrap(context.getGL()) : context.getGL());
        GLHelper.setGL(gl10);
        renderer.onSurfaceCreated(gl10, config);
    }

    private void releaseSurface() {
        // It returns at once when no GL exists, so calling it twice does not tear down twice.
        if (gl10 == null) return;
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        view.surfaceFactory.destroySurface(egl, display, surface);
        view.contextFactory.destroyContext(egl, display, context);
        egl.eglTerminate(display);
        // Clearing gl10 makes the next pass that has a surface rebuild everything.
        gl10 = null;
        GLHelper.setGL(null);
    }

    private void post(Runnable event) {
        synchronized (lock) {
            events.add(event);
            lock.notifyAll();
        }
    }

    /** Uploads the manager's textures on this thread. */
    final void queueEvent(final TextureManager manager) {
        post(new Runnable() {
            @Override
            public void run() {
                // The loop runs an event only after createSurface in the same pass, so gl10 is set
                // here.
                manager.loadAll(view.getContext(), gl10);
            }
        });
    }

    /** Deletes the manager's textures on this thread. */
    final void cancelEvent(final TextureManager manager) {
        post(new Runnable() {
            @Override
            public void run() {
                manager.deleteAll(gl10);
            }
        });
    }

    private void set(Runnable change) {
        synchronized (lock) {
            change.run();
            lock.notifyAll();
        }
    }

    final void surfaceCreated() {
        set(() -> hasSurface = true);
    }

    final void surfaceDestroyed() {
        synchronized (lock) {
            hasSurface = false;
            surfaceReleased = false;
            lock.notifyAll();
            // It also stops waiting if the thread has exited or died. An interrupt restores the
            // flag and returns early.
            while (!surfaceReleased && !exited && isAlive()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    final void surfaceChanged(int w, int h) {
        set(() -> {
            width = w;
            height = h;
            sizeChanged = true;
            renderRequested = true;
        });
    }

    final void onPause() {
        set(() -> paused = true);
    }

    final void onResume() {
        set(() -> {
            paused = false;
            renderRequested = true;
        });
    }

    final void requestRender() {
        set(() -> renderRequested = true);
    }

    /**
     * The focus value is ignored; any change just asks for a redraw.
     */
    final void onWindowFocusChanged(boolean hasFocus) {
        requestRender();
    }

    final void requestExitAndWait() {
        synchronized (lock) {
            exit = true;
            lock.notifyAll();
            // It polls every 100 ms in case the thread dies without notifying. Unlike
            // surfaceDestroyed, an interrupt returns here without setting the flag again.
            while (!exited && isAlive()) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
