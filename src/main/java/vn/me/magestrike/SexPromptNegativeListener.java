/*
 * Negative button of the gender prompt: it hides the loading view of the activity reached through
 * the prompt's handler and changes nothing else.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class SexPromptNegativeListener implements DialogInterface.OnClickListener {
	
	final ShowPromptRunnable prompt;

	SexPromptNegativeListener(ShowPromptRunnable prompt) {
		this.prompt = prompt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		prompt.handler.activity.hideLoading();
	}

}
