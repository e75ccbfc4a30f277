/*
 * TextButton placed at 320, 396 (with 20 passed to the super constructor) whose b(pX, pY) also
 * succeeds when the background sprite given to the constructor accepts the point.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.TextButton;

/**
 * Enhance a TextButton to respond touch on the button and an associated Sprite
 */
final class TouchButton extends TextButton{
	final ResearchDialog outer;
	final org.andengine.c.e.f touchDelegate;
	TouchButton(ResearchDialog changematerial, org.andengine.opengl.c.c.b tr0, org.andengine.opengl.c.c.b tr1, org.andengine.opengl.c.c.b tr2, org.andengine.opengl.a.e font, CharSequence text,
			org.andengine.opengl.d.e spriteManagedMesh, org.andengine.c.e.f backgroundSprite) {
		super(320, 396, tr0, tr1, tr2, font, text, 20, spriteManagedMesh);
		this.outer = changematerial;
		this.touchDelegate = backgroundSprite;
	}
	
	@Override
	public final boolean b(final float pX, final float pY) {
		// The result is true if either the button's own check or touchDelegate.b accepts the same
		// coordinates.
		return super.b(pX, pY) || touchDelegate.b(pX, pY);
	}
}
