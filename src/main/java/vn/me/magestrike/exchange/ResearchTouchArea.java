/*
 * Message overlay that adds its own scene registration to the inherited show and close. Show calls
 * the scene's b and then a with the overlay, and close calls b once after the parent's close. Both
 * are synchronized on the overlay.
 */
package vn.me.magestrike.exchange;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;
import vn.me.magestrike.ui.MessageOverlay;

final class ResearchTouchArea
extends MessageOverlay {
    final ResearchDialog scene;
    
    ResearchTouchArea(ResearchDialog scene, BaseGameActivity activity, 
            org.andengine.c.c.b parentScene, a_2 fontStroke, org.andengine.opengl.c.c.b bgTexture) {
        super(activity, parentScene, fontStroke, bgTexture);
        this.scene = scene;
    }

    @Override
    public final synchronized void close(org.andengine.c.c.b mScene) {
        super.close(mScene);
        mScene.b((org.andengine.c.c.e) this);
    }

    @Override
    public final synchronized void show(org.andengine.c.c.b mScene) {
        super.show(mScene);
        // Re-register so this overlay is the last touch area of the scene.
        mScene.b((org.andengine.c.c.e) this);
        mScene.a((org.andengine.c.c.e) this);
    }
}
