/*
 * Passes a click on the set-password button to the panel's listener with the current password,
 * then calls e(false) on that button.
 */
package vn.me.magestrike.ui;

final class SetPasswordListener implements org.andengine.c.e.d {
	SetPasswordListener(final RoomSettingsPanel parent) {
		this.panel = parent;
	}
	@Override
	public final void a(org.andengine.c.e.c event) {
		if(panel.listener!=null){
			this.panel.listener.onPasswordChanged(this.panel.getPassword());
			this.panel.setPasswordButton.e(false);
		}
		
	}
	final RoomSettingsPanel panel;
}
