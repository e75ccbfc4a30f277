/*
 * A dialog click listener that does nothing when clicked; it never reads the stored activity.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class NoOpClickListener3 implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;

	NoOpClickListener3(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
