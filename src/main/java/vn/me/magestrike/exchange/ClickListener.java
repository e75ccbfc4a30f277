/*
 * Single-method callback that receives the Button whose click is being reported.
 */
package vn.me.magestrike.exchange;

public interface ClickListener {
	public void onClick(Button button);
}
