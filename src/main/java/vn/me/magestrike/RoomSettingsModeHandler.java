/*
 * Opens the submitted field's own input dialog with the waiting activity as its host.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class RoomSettingsModeHandler implements SubmitListener {
	final WaitingActivity activity;

	RoomSettingsModeHandler(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSubmit(EditableText pop) {
		pop.openDialog(activity);
	}
}
