/*
 * Text button pinned to the fixed point (310, 205); its b check also asks a second object's b
 * about the same coordinates.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.TextButton;

final class CenterTopButton
extends TextButton {
    final ResearchDialog scene;
    final org.andengine.c.e.f touchListener;
    
    CenterTopButton(ResearchDialog scene, org.andengine.opengl.c.c.b normal, org.andengine.opengl.c.c.b pressed, org.andengine.opengl.c.c.b disabled, 
            org.andengine.opengl.a.e font, CharSequence title, org.andengine.opengl.d.e bufferMgr, org.andengine.c.e.f alt) {
        super(310.0f, 205.0f, normal, pressed, disabled, font, title, 20, bufferMgr);
        this.scene = scene;
        touchListener = alt;
    }

    @Override
    public final boolean b(float pX, float pY) {
        // Short-circuit order: touchListener.b runs only when the inherited b returns false, so a
        // true from super skips it.
        return super.b(pX, pY) || touchListener.b(pX, pY);
    }
}
