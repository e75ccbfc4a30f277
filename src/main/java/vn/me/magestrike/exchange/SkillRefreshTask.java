/*
 * Runnable that calls updateConfirmState on the owning dialog when run.
 */
package vn.me.magestrike.exchange;

final class SkillRefreshTask implements Runnable {
    final ResearchDialog scene;
    
    SkillRefreshTask(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.updateConfirmState();
    }
}
