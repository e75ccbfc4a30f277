/*
 * Holds the animation steps that TwoOptionDialog supplies, and when its c callback runs it calls
 * hide on that dialog. The scene it hides from is fixed at construction, and both option click
 * listeners share the same instance.
 */
package vn.me.magestrike.ui;

final class DialogAnimationEnd extends org.andengine.c.a.u {
    final TwoOptionDialog dialog;
    final org.andengine.c.c.b scene;
    
    DialogAnimationEnd(TwoOptionDialog dialog,
            org.andengine.c.a.g[] animations,
            org.andengine.c.c.b scene) {
        super(animations);
        
        this.dialog = dialog;
        this.scene = scene;
    }

    // hides the dialog once the press animation has finished
    @Override
    protected final void c(Object o) {
        dialog.hide(scene);
    }
}
