package vn.me.magestrike;

import android.content.DialogInterface;
import android.widget.EditText;

final class ByteInputConfirmListener implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;
	final EditText input;

	ByteInputConfirmListener(MenuActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = input.getText().toString();
		// Empty input sends nothing, nor does text outside -128..127 or not a number.
		if(text.length() > 0) {
			try {
				byte id = Byte.parseByte(text);
				activity.client.sendByteC(id);
			} catch(NumberFormatException e) {
				// Invalid input sends nothing.
			}
		}
	}

}
