/*
 * CardGrid used as SpellSelectScene's spell grid. It keeps a reference to that scene and supplies
 * an empty c, adding nothing else to CardGrid.
 */
package vn.me.magestrike.ui;

import org.andengine.b.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class SpellListPanel extends CardGrid {
	final SpellSelectScene owner;

	SpellListPanel(SpellSelectScene spellSelectScene, org.andengine.opengl.c.c.b card, org.andengine.opengl.d.e cardFont, BaseGameActivity activity, org.andengine.opengl.c.c.b highlightIcon, org.andengine.opengl.c.c.b overlayCard, org.andengine.opengl.c.c.b errorOverlay, Marker listener) {
		super(card, cardFont, activity, highlightIcon, overlayCard, errorOverlay, listener);
		owner = spellSelectScene;
	}
	
	@Override
	protected final void c(org.andengine.opengl.util.e verts, a_2 cam) {
		// Intentionally empty.
	}
}
