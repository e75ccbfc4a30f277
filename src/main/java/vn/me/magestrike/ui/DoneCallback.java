/*
 * Single-method callback, onDone, for code that signals completion.
 */
package vn.me.magestrike.ui;

public interface DoneCallback {
	void onDone();
}
