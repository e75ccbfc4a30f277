package vn.me.magestrike;

import android.content.DialogInterface;

final class SexPromptPositiveListener implements DialogInterface.OnClickListener {
	
	final ShowPromptRunnable prompt;

	SexPromptPositiveListener(ShowPromptRunnable prompt) {
		this.prompt = prompt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The positive button skips the tutorial and opens the menu.
		SexActivity.openMenu(prompt.handler.activity);
	}

}
