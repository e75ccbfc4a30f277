/*
 * Key listener on the InputDialog field. Releasing Enter cancels a pending long press, passes the
 * text to listener.onSubmit if one is set, then closes the dialog via onBackPressed; all other
 * events return false.
 */
package vn.me.magestrike.policy;

import android.view.KeyEvent;
import android.view.View;

final class InputKeyListener implements View.OnKeyListener {
	final InputDialog dialog;

	InputKeyListener(InputDialog dialog) {
		this.dialog = dialog;
	}


	/**
	 * listen for enter button input event
	 */
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			v.cancelLongPress();

			if (dialog.listener != null) {
				dialog.listener.onSubmit(dialog.inputText.getText().toString());
			}
			dialog.onBackPressed();
			return true;
		}
		return false;
	}
}
