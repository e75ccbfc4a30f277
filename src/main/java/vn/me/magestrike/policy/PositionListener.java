/*
 * Callback pair receiving the x and y where a position starts and ends.
 */
package vn.me.magestrike.policy;

public interface PositionListener {

	void onPositionStart(final float x, final float y);
	void onPositionEnd(final float x, final float y);

}
