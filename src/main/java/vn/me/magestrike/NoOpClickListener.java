/*
 * A dialog click listener whose onClick does nothing; it never reads the stored activity.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;

	NoOpClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
