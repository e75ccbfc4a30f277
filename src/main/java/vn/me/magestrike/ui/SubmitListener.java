/*
 * Callback that EditableText invokes with itself on a submitting touch.
 */
package vn.me.magestrike.ui;

public interface SubmitListener 
{
	void onSubmit(EditableText text);
}
