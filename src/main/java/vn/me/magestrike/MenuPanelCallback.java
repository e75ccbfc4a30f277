/*
 * On submit, the EditableText passed in opens its own dialog on the menu activity.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class MenuPanelCallback implements SubmitListener {
	
	final MenuActivity activity;

	MenuPanelCallback(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit(EditableText aRanking) {
		aRanking.openDialog(activity);
	}

}
