/*
 * Masks the repeated-password input: both text changes and submits set the settings scene's
 * renewPasswordField to one asterisk per typed character.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.policy.InputListener;

final class PasswordWatcherRenew implements InputListener {
	final SettingsScene  settings;

	PasswordWatcherRenew(SettingsScene settings) {
		this.settings = settings;
	}
	@Override
	public final void onTextChanged(String text) {
		settings.renewPasswordField.setText(SettingsScene.maskPassword(text), false);
	}

	@Override
	public final void onSubmit(String text) {
		settings.renewPasswordField.setText(SettingsScene.maskPassword(text), false);
	}

}
