/*
 * Masks the new-password input: on each text change and on submit, the settings scene's
 * newPasswordField is set to one asterisk per typed character.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.policy.InputListener;

final class PasswordWatcherNew implements InputListener {
	final SettingsScene  settings;

	PasswordWatcherNew(SettingsScene settings) {
		this.settings = settings;
	}
	@Override
	public final void onTextChanged(String text) {
		settings.newPasswordField.setText(SettingsScene.maskPassword(text), false);
	}

	@Override
	public final void onSubmit(String text) {
		settings.newPasswordField.setText(SettingsScene.maskPassword(text), false);
	}

}
