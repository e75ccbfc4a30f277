/*
 * A plain holder for two sprites and a room view, tied to the menu activity that built it.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;

final class LabelParts {
	public f firstSprite;
	public f secondSprite;
	public org.andengine.c.f.a_2 roomView;
	
	final MenuActivity activity;

	LabelParts(MenuActivity activity) {
		this.activity = activity;
	}	
}
