/*
 * Each frame either answers a pause the renderer asked for, by calling the battle scene's
 * onTurnStart once, or advances the scene by the elapsed time, swaps the draw queue and asks the
 * GL view to draw, then posts itself again. The scheduled flag stays set after the first post, so
 * later schedule calls post nothing; the self-posting frame keeps the loop going, through pauses
 * too, until stopLoop removes it.
 */
package vn.me.magestrike.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import vn.me.magestrike.collections.RenderGroup;

/**
 * Runs the scene one frame every 16 ms on the main looper. run() (the game thread's body) only
 * schedules the first frame. isReady() is true while paused, when nothing is mid-frame.
 */
public final class GameLoop implements Runnable {
    private final GameRenderer renderer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RenderGroup scene;
    private boolean paused;
    private boolean stopped;
    private boolean scheduled;
    private long lastTime;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public GameLoop(GameRenderer renderer) {
        this.renderer = renderer;
    }

    public final void setScene(RenderGroup scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        schedule();
    }

    private synchronized void schedule() {
        if (!scheduled && !stopped) {
            scheduled = true;
            handler.post(frame);
        }
    }

    final void step() {
        if (stopped) return;
        long now = SystemClock.uptimeMillis();
        GameState globals = GameObject.globals;
        if (!paused && globals != null) {
            if (renderer.pauseRequested) {
                renderer.pauseRequested = false;
                globals.battleScene.onTurnStart();
                // If the loop was stopped during onTurnStart, return here without posting another
                // frame.
                if (stopped) return;
            } else {
                // The first frame uses 16 ms, and later gaps are capped, so a 250 ms stall gives
                // 0.1 s, not 0.25.
                float dt = lastTime == 0 ? 0.016f : Math.min((now - lastTime) / 1000f, 0.1f);
                scene.update(dt, null);
                globals.renderer.swap();
                renderer.requestFrame();
            }
        }
        // This is updated while paused as well, so the first frame after a resume sees only a
        // short gap.
        lastTime = now;
        handler.postDelayed(frame, 16);
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
        schedule();
    }

    public final synchronized void stopLoop() {
        stopped = true;
        handler.removeCallbacks(frame);
    }

    public final boolean isReady() {
        return paused;
    }
}
