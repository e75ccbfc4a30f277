/*
 * A dialog click listener whose onClick does nothing; it never reads the activity it holds.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class NoOpClickListener5 implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;

	NoOpClickListener5(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
