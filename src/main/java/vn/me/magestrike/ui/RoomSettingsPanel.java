/*
 * Builds a room settings dialog with a name field and a password field, each followed by a
 * TextButton, and a mode toggle below them, centred across a width of 800. Typing calls e(true) on
 * the field's button; a click sends the field's current text to the RoomSettingsListener and calls
 * e(false); the toggle reports mode 2 or 4. show calls scene.b then scene.a for the panel and each
 * child and reloads name, title and mode from PlayerState; hide calls only scene.b on the same
 * pieces; release drops the listeners.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;
import vn.me.magestrike.R;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.policy.InputListener;

public final
class RoomSettingsPanel extends BaseDialog {
	public EditableText nameField;
	public EditableText passwordField;
	/**
	 * Package-private so the field and listener classes in this package can call e and A on them.
	 */
	TextButton changeNameButton;
	TextButton setPasswordButton;
	ToggleButton2 modeToggle;
	public
	RoomSettingsPanel(final BaseGameActivity activity, final org.andengine.c.c.b scene, final a_2 font, final org.andengine.opengl.c.c.b panelRegion, 
			final org.andengine.opengl.c.c.b fieldRegion,
			final org.andengine.opengl.c.c.b changeNameRegion,
			final org.andengine.opengl.c.c.b setPasswordRegion,
			final org.andengine.opengl.c.c.b buttonRegion,
			final org.andengine.opengl.c.c.b modeRegion,
			final org.andengine.opengl.c.c.b modeTickRegion,
			final org.andengine.opengl.c.c.b fieldBackgroundRegion) {
		super(88.0f, 624.0f, 434.0f, activity, scene, font, "",
				panelRegion, fieldRegion, changeNameRegion, buttonRegion);
		final org.andengine.opengl.d.e vbom = activity.h();
		final org.andengine.d.d.a color = new org.andengine.d.d.a(1.0f, 0.91764706f, 0.7490196f);
		final org.andengine.c.e.f inputBg = new org.andengine.c.e.f(0.0f, 0.0f, fieldBackgroundRegion, vbom);
		this.c(inputBg);
		(this.nameField = new RoomNameField(this, inputBg.D(), inputBg.E(), activity, font, org.andengine.d.a_2.CENTER)).setTitle(activity.getString(R.string.room_name)).setMaxLength(Layout.fontSize).updateText(PlayerState.getInstance().name);
		this.nameField.setTextStyle(color);
		this.c(this.nameField);
		final org.andengine.c.e.f inputBg2 = new org.andengine.c.e.f(0.0f, 0.0f, fieldBackgroundRegion, vbom);
		this.c(inputBg2);
		(this.passwordField = new RoomPasswordField(this, inputBg2.D(), inputBg2.E(), activity, font, org.andengine.d.a_2.CENTER)).setTitle(activity.getString(R.string.room_pass)).setMaxLength(Layout.spacing).updateText(PlayerState.getInstance().title);
		this.passwordField.setTextStyle(color);
		this.c(this.passwordField);
		this.changeNameButton = new TextButton(0.0f, 0.0f, new org.andengine.opengl.c.c.f(changeNameRegion.a(), changeNameRegion, buttonRegion), font, activity.getString(R.string.room_changename), 15, vbom);
		this.changeNameButton.a(color);
		this.changeNameButton.a(new ChangeNameListener(this));
		// Each button starts with e(false) and gets e(true) only after its field's text changes.
		this.changeNameButton.e(false);
		this.c(this.changeNameButton);
		this.setPasswordButton = new TextButton(0.0f, 0.0f, new org.andengine.opengl.c.c.f(setPasswordRegion.a(), setPasswordRegion, buttonRegion), font, activity.getString(R.string.room_setpass), 15, vbom);
		this.setPasswordButton.a(color);
		this.setPasswordButton.a(new SetPasswordListener(this));
		this.setPasswordButton.e(false);
		this.c(this.setPasswordButton);
		this.modeToggle = new ToggleButton2(0.0f, 0.0f, new org.andengine.opengl.c.c.f(modeRegion.a(), modeRegion, modeTickRegion), font, "", 20, vbom, new ModeToggleListener(this));
		this.modeToggle.a(color);
		this.modeToggle.a(activity.getText(R.string.room_change_mode), 100.0f);
		this.c(this.modeToggle);
		// The toggle reflects whether PlayerState's mode is 4, matching the value
		// ModeToggleListener reports.
		this.modeToggle.e(PlayerState.getInstance().mode == 4);
		this.setTitle(activity.getString(R.string.room_setting), 1.2f);
		this.N.a(false);
		// A row is the field background, a 3-unit gap and the button; with 300 and 120 the row is
		// 423 wide, so x = 0.5 * (800 - 423) = 188.5 and the button sits at 491.5.
		final float newtotalW = inputBg.D() + 3.0f + this.changeNameButton.D();
		inputBg.a(0.5f * (800.0f - newtotalW), 153.0f);
		this.nameField.a(inputBg.g(), inputBg.h());
		this.changeNameButton.a(inputBg.g() + inputBg.D() + 3.0f, inputBg.h());
		// The password row uses the same x, taken from the name row's widths, so both columns line
		// up; rows sit at y 153 and 207 and the toggle at 274.
		inputBg2.a(0.5f * (800.0f - newtotalW), 207.0f);
		this.passwordField.a(inputBg2.g(), inputBg2.h());
		this.setPasswordButton.a(inputBg2.g() + inputBg2.D() + 3.0f, inputBg2.h());
		this.modeToggle.a((800.0f - this.modeToggle.D()) * 0.5f, 274.0f);
	}
	
	public final String getRoomName() {
		return this.nameField.getCurrentText();
	}
	
	public final String getPassword() {
		return this.passwordField.getCurrentText();
	}
	
	public final void setListener(final RoomSettingsListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The same SubmitListener is set on both fields; a field that is null is skipped.
	 */
	public final void setFieldListener(final SubmitListener listener) {
		if (this.nameField != null) {
			this.nameField.setSubmitListener(listener);
		}
		if (this.passwordField != null) {
			this.passwordField.setSubmitListener(listener);
		}
	}
	
	@Override
	public final synchronized void hide(final org.andengine.c.c.b scene) {
		// Makes the same scene.b calls as show does before its scene.a calls, without adding
		// anything back.
		this.c(true);
		this.a(false);
		scene.b((org.andengine.c.c.e)this);
		if(nameField!=null){
			scene.b((org.andengine.c.c.e)this.nameField);
		}
		if(passwordField!=null){
			scene.b((org.andengine.c.c.e)this.passwordField);
		}
		if(changeNameButton!=null){
			scene.b((org.andengine.c.c.e)this.changeNameButton);
		}
		if(setPasswordButton!=null){
			scene.b((org.andengine.c.c.e)this.setPasswordButton);
		}
		if(modeToggle!=null){
			scene.b((org.andengine.c.c.e)this.modeToggle);
		}
		
	}
	
	@Override
	public final synchronized void show(final org.andengine.c.c.b scene) {
		// Each piece gets scene.b before scene.a, so repeated shows use the same calls that hide
		// makes first.
		this.c(false);
		this.a(true);
		scene.b((org.andengine.c.c.e)this);
		scene.a((org.andengine.c.c.e)this);
		if(nameField!=null){
			scene.b((org.andengine.c.c.e)this.nameField);
			scene.a((org.andengine.c.c.e)this.nameField);
			// Refreshing the text runs the field's updateText, which can also call e(true) on its
			// button.
			this.nameField.updateText(PlayerState.getInstance().name);
		}
		if(passwordField!=null){
			scene.b((org.andengine.c.c.e)this.passwordField);
			scene.a((org.andengine.c.c.e)this.passwordField);
			this.passwordField.updateText(PlayerState.getInstance().title);
		}
		if(changeNameButton!=null){
			scene.b((org.andengine.c.c.e)this.changeNameButton);
			scene.a((org.andengine.c.c.e)this.changeNameButton);
		}
		if(setPasswordButton!=null){
			scene.b((org.andengine.c.c.e)this.setPasswordButton);
			scene.a((org.andengine.c.c.e)this.setPasswordButton);
		}
		if(modeToggle!=null){
			scene.b((org.andengine.c.c.e)this.modeToggle);
			scene.a((org.andengine.c.c.e)this.modeToggle);
			// The toggle is reset from PlayerState each time, so an unsaved toggle from a previous
			// show is not kept.
			this.modeToggle.e(PlayerState.getInstance().mode == 4);
		}
	}

	@Override
	public final void release() {
		super.release();
		// With listener null, both button handlers and the toggle handler skip the call, so clicks
		// after release report nothing.
		this.listener = null;
		if (this.nameField != null) {
			this.nameField.setSubmitListener((SubmitListener)null);
			this.nameField.setTextListener((InputListener)null);
		}
		if (this.passwordField != null) {
			this.passwordField.setSubmitListener((SubmitListener)null);
			this.passwordField.setTextListener((InputListener)null);
		}
	}
	
	/**
	 * Package-private so the listener classes can read it; each checks it for null before use.
	 */
	RoomSettingsListener listener = null;
}
