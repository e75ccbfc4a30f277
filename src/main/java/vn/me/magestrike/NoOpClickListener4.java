/*
 * A dialog click listener with an empty onClick; it never reads the activity it keeps.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class NoOpClickListener4 implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;

	NoOpClickListener4(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
