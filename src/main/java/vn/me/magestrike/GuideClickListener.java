package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class GuideClickListener implements d {

	final MenuActivity activity;

	GuideClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c button) {
		// The guide opens the tutorial from the UI thread.
		MenuActivity.runUiTask(activity);
	}

}
