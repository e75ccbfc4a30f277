/*
 * Passes a click on the change-name button to the panel's listener with the current room name,
 * then calls e(false) on that button.
 */
package vn.me.magestrike.ui;

final class ChangeNameListener implements org.andengine.c.e.d {
	ChangeNameListener(final RoomSettingsPanel parent) {
		this.panel = parent;
	}
	@Override
	public final void a(final org.andengine.c.e.c event) {
		if(panel.listener!=null){
			panel.listener.onNameChanged(this.panel.getRoomName());
			this.panel.changeNameButton.e(false);	
		}
			
	}
	final RoomSettingsPanel panel;
}
