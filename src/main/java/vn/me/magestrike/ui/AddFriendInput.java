/*
 * The text field used by AddFriendDialog; after each applied text it moves the dialog's input
 * container using the label's E() plus 5, or plus 13 in fullscreen.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.config.DisplayState;

final class AddFriendInput extends EditableText {

	final AddFriendDialog dialog;
	
	AddFriendInput(AddFriendDialog pDialog, BaseGameActivity baseActivity, a_2 pTextureManager,
			org.andengine.d.a_2 pLabelAlignment, String pLabel) {
		super(161.5f, 128f, 477, 64, baseActivity, pTextureManager, pLabelAlignment, pLabel, 0.07f, 0.168f, 0.256f, 100);
		
		this.dialog = pDialog;
	}
	
	@Override
	public final void applyText(String pText, boolean pShorten) {
		super.applyText(pText, pShorten);
		
		// Null until AddFriendDialog builds its container, which happens after this input is
		// constructed.
		if (dialog.inputContainer != null) {
			if (!DisplayState.fullscreen) {
				dialog.inputContainer.a(dialog.inputContainer.g(), getLabel().E() + 5f);
			} else {
				dialog.inputContainer.a(dialog.inputContainer.g(), getLabel().E() + 13f);
			}
		}
	}
}
