/*
 * Sends the text of one input field through sendTextB when the dialog's confirm button is clicked.
 */
package vn.me.magestrike;

import android.content.DialogInterface;
import android.widget.EditText;

final class StringInputConfirmListener implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;
	final EditText input;

	StringInputConfirmListener(MenuActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = input.getText().toString();
		// Empty text sends nothing; any other text, spaces alone included, is sent as it stands.
		if(text.length() > 0) {
			activity.client.sendTextB(text);
		}
	}

}
