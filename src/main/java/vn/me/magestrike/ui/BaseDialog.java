/*
 * Builds a centred popup on an 800x480 canvas inside a full-screen entity, whose touches it always
 * claims. show and hide toggle visibility and add or remove the dialog and its button with the
 * given scene. The button path calls onConfirm, then hides; a release outside the popup hides,
 * then calls onCancel.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Modal dialog: a full-screen touch area holding a background, a title bar, a title, a message and
 * one button, attached hidden to the scene. The button confirms, then hides (the listener still sees
 * what the dialog holds); a touch released outside the background hides, then cancels.
 */
public class BaseDialog extends org.andengine.c.b.a {
	protected BaseGameActivity activity, context;
	protected org.andengine.c.c.b scene, parentScene, touchScene;
	protected org.andengine.c.e.f popup, backgroundFrame, panel, header;
	protected org.andengine.c.f.a_2 titleText, messageText, messageLabel, confirmText, textColor;
	protected TextButton confirmButton, cancelButton, buttonPanel, N;
	protected ActionListener dialogListener;
	private int type;

	public BaseDialog(float top, float width, float height, BaseGameActivity activity, org.andengine.c.c.b scene,
			a_2 font, String title, org.andengine.opengl.c.c.b background, org.andengine.opengl.c.c.b titleBar,
			org.andengine.opengl.c.c.b button, org.andengine.opengl.c.c.b buttonPressed) {
		// Covers the whole 800x480 canvas so the touch handler below sees every touch, inside the
		// popup or not.
		super(0, 0, 800, 480, activity.h());
		this.activity = context = activity;
		this.scene = parentScene = touchScene = scene;
		// Centres horizontally: a width of 500 gives x = (800 - 500) * 0.5 = 150.
		popup = backgroundFrame = panel = new org.andengine.c.e.f((800 - width) * 0.5f, top, width, height, background, activity.h());
		c(popup);
		header = new org.andengine.c.e.f((800 - titleBar.d()) * 0.5f, top, titleBar, activity.h());
		c(header);
		titleText = new org.andengine.c.f.a_2(0, 0, font, "", 100, activity.h());
		c(titleText);
		// The message wraps at word boundaries inside width - 60, inset 30 from the popup's left
		// edge.
		messageText = messageLabel = confirmText = textColor = new org.andengine.c.f.a_2(popup.g() + 30, 0, font, "", 1000,
				new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, width - 60, 0, org.andengine.d.a_2.CENTER), activity.h());
		c(messageText);
		// Centred horizontally, with its bottom edge 20 above the popup's bottom edge.
		confirmButton = cancelButton = buttonPanel = N = new TextButton((800 - button.d()) * 0.5f,
				top + height - button.e() - 20, button.d(), button.e(), new org.andengine.opengl.c.c.f(button.a(), button,
				buttonPressed), font, "", 30, activity.h(), new org.andengine.c.e.d() {
					public void a(org.andengine.c.e.c b) {
						if (dialogListener != null)
							dialogListener.onConfirm();
						// Hides with the scene from the constructor, not with any scene later
						// passed to show.
						hide(BaseDialog.this.scene);
					}
				});
		c(confirmButton);
		setTitle(title, 1);
		a(false);
		c(true);
		scene.c(this);
	}

	public void setTitle(String title, float scale) {
		titleText.a(title);
		titleText.d(scale);
		// Centres the title in the header both ways: a header 60 high with a title 30 high puts it
		// 15 below the header's top.
		titleText.a((800 - titleText.D()) * 0.5f, header.h() + (header.E() - titleText.E()) * 0.5f);
	}

	public void setMessage(String message) {
		messageText.a(message);
		float top = header.h() + header.E();
		// Centres the message vertically between the header's bottom and the button's top, so call
		// setMessage again after moving either.
		messageText.a(messageText.g(), top + (confirmButton.h() - top - messageText.E()) * 0.5f);
	}

	public final void setCaption(String caption) {
		setTitle(caption, 1);
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getType() {
		return type;
	}

	public final void setActionListener(ActionListener listener) {
		dialogListener = listener;
	}

	public final void setData(Object data) {
		a(data);
	}

	public final Object getData() {
		return y();
	}

	public final boolean isShowing() {
		return c();
	}

	/**
	 * Each part gets scene.b before scene.a, so repeated calls follow the same sequence; hide
	 * calls only scene.b.
	 */
	public synchronized void show(org.andengine.c.c.b scene) {
		c(false);
		a(true);
		scene.b(this);
		scene.a(this);
		scene.b(confirmButton);
		scene.a(confirmButton);
	}

	public synchronized void hide(org.andengine.c.c.b scene) {
		c(true);
		a(false);
		scene.b(this);
		scene.b(confirmButton);
	}

	/**
	 * Only drops the listener; the dialog stays on the scene, and later answers reach no one.
	 */
	public void release() {
		dialogListener = null;
	}

	@Override
	public boolean a(org.andengine.input.a.a_2 event, float x, float y) {
		if (event.g() && !popup.b(event.b(), event.c())) {
			hide(scene);
			if (dialogListener != null)
				dialogListener.onCancel();
		}
		// Returns true for every touch, so the dialog consumes touches inside the popup too.
		return true;
	}
}
