/*
 * On confirm, sends the texts of two input fields together through sendTextPairB.
 */
package vn.me.magestrike;

import android.content.DialogInterface;
import android.widget.EditText;

final class TwoInputConfirmListener implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;
	final EditText firstInput;
	final EditText secondInput;

	TwoInputConfirmListener(MenuActivity activity, EditText firstInput, EditText secondInput) {
		this.activity = activity;
		this.firstInput = firstInput;
		this.secondInput = secondInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text1 = firstInput.getText().toString();
		String text2 = secondInput.getText().toString();
		// Only the first field must be non-empty; the second is sent even when empty, for example
		// ("abc", "").
		if(text1.length() > 0) {
			activity.client.sendTextPairB(text1, text2);
		}
	}

}
