/*
 * A dialog click listener with an empty onClick; it never reads the stored activity.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class NoOpClickListener6 implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;

	NoOpClickListener6(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
