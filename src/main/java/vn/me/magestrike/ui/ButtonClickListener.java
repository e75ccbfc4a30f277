package vn.me.magestrike.ui;

/**
 * Called when a ToggleButton is released over itself.
 */
public interface ButtonClickListener {
	void onClick();
}
