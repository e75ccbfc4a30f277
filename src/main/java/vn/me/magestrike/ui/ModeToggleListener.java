/*
 * Flips the mode toggle with e(!A()) and reports mode 4 to the panel's listener when A() is then
 * true, else 2.
 */
package vn.me.magestrike.ui;

final class ModeToggleListener implements ToggleListener {
	ModeToggleListener(final RoomSettingsPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onToggle(final ToggleButton2 toggle) {
		this.panel.modeToggle.e(!this.panel.modeToggle.A());
		int n;
		n = 2;
		if(this.panel.modeToggle.A())
			n = 4;
		if (this.panel.listener != null) {
			this.panel.listener.onModeChanged(n);
		}
	}
	final RoomSettingsPanel panel;
}
