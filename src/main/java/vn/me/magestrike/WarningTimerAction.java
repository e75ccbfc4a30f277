/*
 * Action that WarningHandler attaches to the intro sprite, built with a(2.0f, 1.0f, 0). Its b
 * callback registers the tutorial dialog for touches on the scene, but only on a first visit.
 */
package vn.me.magestrike;

import org.andengine.c.a.a;

final class WarningTimerAction extends a {
    final WarningHandler owner;

    WarningTimerAction(WarningHandler owner) {
        super(2.0f, 1.0f, 0);
        this.owner = owner;
    }

    @Override
    protected void b(Object pItem) {
        // Show tutorial if needed
        if (owner.activity.firstTime) {
            owner.activity.tutorialDialog.registerTouch(owner.activity.scene);
        }
    }
}
