package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

/**
 * A touched password field of the settings dialog opens its input dialog over the menu.
 */
final class ConfirmDialogDismissListener implements SubmitListener {

	final MenuActivity activity;

	ConfirmDialogDismissListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit(EditableText text) {
		text.openDialog(activity);
	}

}
