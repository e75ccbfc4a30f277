/*
 * OK button listener for ResultMessageHandler's dialog that dismisses it and never reads the
 * stored handler.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

import vn.me.magestrike.view.AnimatedDialog;

final class ResultDismissListener implements DialogInterface.OnClickListener {
		
	final ResultMessageHandler handler;
	
	ResultDismissListener(ResultMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((AnimatedDialog)dialog).dismiss();
	}

}
