/*
 * A runnable that starts the tutorial and finishes the menu activity, so Back does not return to
 * it.
 */
package vn.me.magestrike;

import android.content.Intent;

final class MenuUiTask implements Runnable {
	
	final MenuActivity activity;

	MenuUiTask(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, TutorialActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
