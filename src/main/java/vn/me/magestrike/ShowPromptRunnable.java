package vn.me.magestrike;

import android.app.AlertDialog;
import android.os.Message;

final class ShowPromptRunnable implements Runnable {
	
	final SexMessageHandler handler;
	final Message message;

	ShowPromptRunnable(SexMessageHandler handler, Message message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void run() {
		// arg2 0 asks for confirmation, with obj as the format argument; any other value goes
		// straight to the menu.
		if (message.arg2 == 0) {
			String newSex = (String) message.obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(handler.activity);
			builder.setMessage(handler.activity.getString(R.string.splash_title, newSex));
			builder.setPositiveButton(R.string.skip_totorial, new SexPromptPositiveListener(this));
			builder.setNegativeButton(R.string.dialog_chonlai, new SexPromptNegativeListener(this));
			builder.show();
		} else {
			SexActivity.openMenu(handler.activity);
		}
	}

}
