package vn.me.magestrike;

import android.content.DialogInterface;
import android.widget.EditText;

final class IntInputConfirmListener implements DialogInterface.OnClickListener {
	
	final MenuActivity activity;
	final EditText input;

	IntInputConfirmListener(MenuActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = input.getText().toString();
		// Empty input sends nothing, nor does non-numeric text or a value beyond int range.
		if(text.length() > 0) {
			int id;
			try {
				id = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				return;
			}
			activity.client.sendIdH(id);
		}
	}

}
