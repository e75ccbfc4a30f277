/*
 * On confirm, reads a text field and a number field, then sends both through sendTextInt when both
 * are valid.
 */
package vn.me.magestrike;

import android.content.DialogInterface;
import android.widget.EditText;

final class TextIntConfirmListener implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;
	final EditText numberInput;
	final EditText textInput;

	/**
	 * The constructor takes the text field first, then the number field.
	 */
	TextIntConfirmListener(MenuActivity activity, EditText textInput, EditText numberInput) {
		this.activity = activity;
		this.textInput = textInput;
		this.numberInput = numberInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = textInput.getText().toString();
		String number = numberInput.getText().toString();
		// Both fields must be non-empty; non-numeric number text sends nothing.
		if(text.length() > 0 && number.length() > 0) {
			int iNumber;
			try {
				// For example "12" sends 12, while "abc" or "99999999999", which is past int
				// range, returns without sending.
				iNumber = Integer.parseInt(number);
			} catch (NumberFormatException e) {
				return;
			}
			activity.client.sendTextInt(text, iNumber);
		}
	}

}
