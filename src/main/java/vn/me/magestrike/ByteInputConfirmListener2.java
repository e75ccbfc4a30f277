package vn.me.magestrike;

import android.content.DialogInterface;
import android.widget.EditText;

final class ByteInputConfirmListener2 implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;
	final EditText input;

	ByteInputConfirmListener2(MenuActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = input.getText().toString();
		if(text.length() > 0) {
			// Empty input sends nothing, nor does text outside -128..127 or non-numeric text.
			try {
				byte id = Byte.parseByte(text);
				activity.client.sendByteD(id);
			} catch (NumberFormatException e) {
				// Invalid input sends nothing.
			}
		}
	}

}
