/*
 * Three button states, each holding its own int value, 0 to 2.
 */
package vn.me.magestrike.ui;

public enum ButtonState {
	NORMAL(0), PRESSED(1), DISABLED(2);
	private final int value;
	ButtonState( int val) {
		value = val;
	}
	
	public final int getValue() {
	    return value;
	}
}
