/*
 * Runnable that calls postLevelRefresh with levelStep as it reads when run, not when the task was
 * created.
 */
package vn.me.magestrike.exchange;

final class ResearchRefreshTask implements Runnable {
    final ResearchDialog scene;
    
    ResearchRefreshTask(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.postLevelRefresh(scene.levelStep);
    }
}
