/*
 * A dialog click listener with an empty onClick; it never reads the activity it stores.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;

	NoOpClickListener2(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
