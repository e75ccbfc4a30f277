package vn.me.magestrike.ui;

/**
 * Told each time a ToggleButton2 changes state; onToggle passes on to onStatusChanged unless
 * overridden.
 */
public interface ToggleListener {
	default void onToggle(ToggleButton2 button) {
		onStatusChanged(button);
	}

	default void onStatusChanged(ToggleButton2 button) {
	}
}
