/*
 * Masks the current-password input: both text changes and submits replace the settings scene's
 * passwordField text with one asterisk per character.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.policy.InputListener;

final class PasswordWatcherOld implements InputListener {
	final SettingsScene  settings;

	PasswordWatcherOld(SettingsScene settings) {
		this.settings = settings;
	}
	@Override
	public final void onTextChanged(String text) {
		settings.passwordField.setText(SettingsScene.maskPassword(text), false);
	}

	@Override
	public final void onSubmit(String text) {
		settings.passwordField.setText(SettingsScene.maskPassword(text), false);
	}

}
