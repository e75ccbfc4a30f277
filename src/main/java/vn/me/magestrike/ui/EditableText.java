/*
 * Shows a one-label text field whose content is edited through an InputDialog and reported to
 * listeners. The constructor builds a TruncatedText label capped at the maxLength argument and
 * posts OpenDialogTask to the UI thread to create the dialog. openDialog later posts
 * ShowDialogTask, and does nothing until that dialog exists. The dialog callbacks onTextChanged
 * and onSubmit update the label through applyText, then pass the raw text on to textListener. A
 * touch is turned into submitListener.onSubmit.
 */
package vn.me.magestrike.ui;

import android.app.Activity;

import org.andengine.c.f.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.policy.InputDialog;
import vn.me.magestrike.policy.InputListener;

public class EditableText extends org.andengine.c.b.a implements InputListener 
{
	private a_2 label;
	/**
	 * Last text applied with isPending true; ShowDialogTask seeds the dialog with it.
	 */
	String pendingText;
	/**
	 * Text as shown on the label, prefix included.
	 */
	private String currentText;
	private final String prefix;
	private SubmitListener submitListener;
	private InputListener textListener;
	InputDialog dialog;
	int maxLength;
	int lineCount;
	String title;

	public EditableText(float x, float y, float width, float height, BaseGameActivity activity,
			org.andengine.opengl.a.a_2 font, org.andengine.d.a_2 align, String prefix, float r, float g, float b,
			int maxLength) {
		super(x, y, width, height, activity.h());
		pendingText = "";
		currentText = pendingText;
		textListener = null;
		this.maxLength = 100;
		// The label's capacity is the maxLength argument, so with the factories' 30, longer texts
		// end in "..".
		label = new TruncatedText(0, (height - font.d()) / 2, font, prefix == null?"":prefix, maxLength,
				new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 620, 0.0F, align), K());
		lineCount = 1;
		label.m(width);
		label.a(org.andengine.c.f.e.LETTERS);
		label.a(r, g, b);
		this.c(label);
		this.prefix = prefix;
		this.title = activity.getString(R.string.content);
		// The dialog is built later on the UI thread, so dialog is still null right after
		// construction.
		activity.runOnUiThread(new OpenDialogTask(this, activity));
	}

	public static EditableText create(float x, float y, float width, float height, BaseGameActivity activity,
			org.andengine.opengl.a.a_2 font) {
		return new EditableText(x, y, width, height, activity, font, org.andengine.d.a_2.CENTER, null, 0.07F, 0.168F,
				0.256F, 30);
	}

	public static EditableText createAtY(float y, BaseGameActivity activity, org.andengine.opengl.a.a_2 font) {
		return new EditableText(225, y, 350, 64, activity, font, org.andengine.d.a_2.CENTER, null, 0.07F, 0.168F,
				0.256F, 30);
	}

	public final String getCurrentText() {
		return currentText;
	}

	public final String getPendingText() {
		return pendingText;
	}

	public final a_2 getLabel() {
		return label;
	}

	public final void openDialog(Activity activity) {
		if (dialog != null)
			activity.runOnUiThread(new ShowDialogTask(this));
	}

	@Override
	public final void onTextChanged(String text) {
		this.updateText(text);

		// textListener receives the text without the prefix.
		if (textListener != null)
			textListener.onTextChanged(text);
	}

	public void applyText(String newText, boolean isPending) {
		// Unchanged text is skipped; any exception from label.a is swallowed, leaving currentText
		// and pendingText as they were.
		if (currentText.compareTo(newText) != 0)
			try {
				if (prefix != null)
					newText = prefix + newText;

				label.a(newText);
				currentText = newText;

				if (isPending)
					pendingText = currentText;
			} catch (Exception e) {
			}
	}

	public final void setSubmitListener(SubmitListener listener) {
		submitListener = listener;
	}

	public final void setTextListener(InputListener listener) {
		textListener = listener;
	}

	@Override
	public final boolean a(org.andengine.input.a.a_2 event, float x, float y) {
		// Submits only for event.e() values 0 and 3, and always consumes the touch.
		if ((event.e() == 0 || event.e() == 3) && submitListener != null)
			submitListener.onSubmit(this);

		return true;
	}

	@Override
	protected final void c(org.andengine.opengl.util.e glState, org.andengine.b.a.a_2 camera) {
	}

	public void updateText(String newText) {
		applyText(newText, true);
	}

	public final EditableText setLines(int numLines) {
		this.lineCount = numLines;
		return this;
	}

	@Override
	public final void onSubmit(String newText) {
		this.updateText(newText);

		if (textListener != null)
			textListener.onSubmit(newText);
	}

	public final EditableText setTitle(String newTitle) {
		title = newTitle;
		return this;
	}

	public final void setText(String newText, boolean isPending) {
		applyText(newText, isPending);
	}

	public final void setTextStyle(org.andengine.d.d.a style) {
		label.a(style);
	}

	public final EditableText setMaxLength(int numChars) {
		maxLength = numChars;
		return this;
	}

	/**
	 * Same result as applyText with isPending true.
	 */
	public final void replaceText(String newText) {
		if (currentText.compareTo(newText) != 0)
			try {
				if (prefix != null)
					newText = prefix + newText;

				label.a(newText);
				currentText = newText;
				pendingText = currentText;
			} catch (Exception e) {
			}
	}
}
