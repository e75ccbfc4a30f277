/*
 * Dialog button listener bound to an IWinActivity; onClick takes no action, whichever dialog or
 * button is passed.
 */
package vn.me.magestrike.policy;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
	final IWinActivity activity;

	NoOpClickListener2(IWinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
