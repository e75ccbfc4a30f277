/*
 * Receives the field text on every change and once on submit.
 */
package vn.me.magestrike.policy;

public interface InputListener {
	public void onTextChanged(String text);
	public void onSubmit(String text);
}
