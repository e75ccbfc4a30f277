/*
 * Declares two argument-less callbacks, onShow and onHide.
 */
package vn.me.magestrike.ui;

public interface VisibilityListener {
	void onShow();
	void onHide();
}
