/*
 * Receives the panel's changes: mode as 2 or 4, and password or name text.
 */
package vn.me.magestrike.ui;

public
interface RoomSettingsListener {
	void onModeChanged(int mode);
	void onPasswordChanged(String password);
	void onNameChanged(String name);
}
