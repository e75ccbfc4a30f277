/*
 * Builds a create-room popup on BaseDialog with two EditableText fields, one for the room name and
 * one for the password. Each field gets a backing sprite made from fieldTexture and is prefilled
 * with its own title string. Callers read what was typed through getRoomName and getRoomPass,
 * which return each field's pending text. show and hide work on the dialog, the cancel button and
 * both fields together, and release drops every listener after the base class release.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.config.Layout;

public class CreateRoomDialog extends BaseDialog {
	
	protected EditableText roomNameField;
	protected EditableText roomPassField;

	public CreateRoomDialog(BaseGameActivity pActivity, org.andengine.c.c.b pScene,
			a_2 pVertexBufferObjectManager, org.andengine.opengl.c.c.b popupTexture,
			org.andengine.opengl.c.c.b borderTexture, 
			org.andengine.opengl.c.c.b retryTexture, org.andengine.opengl.c.c.b cancelTexture,
			org.andengine.opengl.c.c.b fieldTexture) {
		
		// The title passed to BaseDialog is empty; the real title is applied by setTitle at the
		// end of the constructor.
		super(125, 550, 380, pActivity, pScene, pVertexBufferObjectManager, "", popupTexture, borderTexture,
				retryTexture, cancelTexture);
		
		// The two fields are created at y 147.2 and 236.8, which places them 89.6 apart.
		this.roomNameField = EditableText.createAtY(147.2f, pActivity, pVertexBufferObjectManager);
		Object spriteConstant = org.andengine.c.e.f.x;
		
		// yPos is pVertexBufferObjectManager.d() plus 2, plus 15 more when DisplayState.fullscreen
		// is set; with d() of 40 it is 42 windowed and 57 fullscreen.
		float yPos = pVertexBufferObjectManager.d()+2+(DisplayState.fullscreen?15:0);
		// The sprite is built from the field's D() and from fieldTexture.e(), so each field gets
		// its own sprite over the same texture.
		org.andengine.c.e.f pic = new org.andengine.c.e.f(0, yPos, 
				this.roomNameField.D(), 
				fieldTexture.e(), 
				fieldTexture, pActivity.h());		
		this.roomNameField.c(pic);		
		this.c(this.roomNameField);
		// The length limit comes from Layout.fontSize, and the same room_name string serves as
		// both the title and the initial text, applied with false.
		this.roomNameField.setMaxLength(Layout.fontSize).setTitle(pActivity.getString(R.string.room_name))
				.applyText(pActivity.getString(R.string.room_name), false);
		
		//------------------------------------
		
		this.roomPassField = EditableText.createAtY(236.8f, pActivity, pVertexBufferObjectManager);
		
		// The same expression is used again, so both fields get an identical offset.
		yPos = pVertexBufferObjectManager.d()+2+(DisplayState.fullscreen?15:0);
		pic = new org.andengine.c.e.f(0, yPos, 
				this.roomPassField.D(), 
				fieldTexture.e(), 
				fieldTexture, pActivity.h());		
		this.roomPassField.c(pic);		
		this.c(this.roomPassField);
		// The password field takes its limit from Layout.spacing.
		this.roomPassField.setMaxLength(Layout.spacing).setTitle(pActivity.getString(R.string.room_pass))
				.applyText(pActivity.getString(R.string.room_pass), false);
		
		//-------------------------------------
		
		this.setTitle(pActivity.getString(R.string.dialog_create_room_title), 1.2f);
	}
	
	/**
	 * Both getters return the field's pending text and not a cached copy, so each call reflects
	 * the field's current state.
	 */
	public final String getRoomName() {
		return this.roomNameField.getPendingText();
	}
	
	public final String getRoomPass() {
		return this.roomPassField.getPendingText();
	}
	
	/**
	 * After super.release(), drops the dialog listener and both fields' submit and text listeners, so
	 * none of them fires afterwards.
	 */
	@Override
	public final void release() {
		super.release();
		
		this.dialogListener = null;
		
		// The null checks let release run even if a field was never assigned.
		if(roomNameField!=null) {
			roomNameField.setSubmitListener(null);
			roomNameField.setTextListener(null);
		}
		if(roomPassField!=null) {
			roomPassField.setSubmitListener(null);
			roomPassField.setTextListener(null);
		}
		
	}

	@Override
	public synchronized void hide(org.andengine.c.c.b pScene) {
		// hide passes the opposite values to c and a from show, then calls pScene.b on the dialog
		// and on each non-null element that show handles.
		c(true);
		a(false);
		pScene.b((org.andengine.c.c.e) this);
		
		if(cancelButton!=null)
			pScene.b((org.andengine.c.c.e) cancelButton);
		
		//room name textfield
		if(roomNameField!=null)
			pScene.b((org.andengine.c.c.e) roomNameField);
		//room pass textfield
		if(roomPassField!=null)
			pScene.b((org.andengine.c.c.e) roomPassField);
	}
	
	/**
	 * Sets the submit listener, not the text listener, on both fields; passing null clears it on
	 * both.
	 */
	public final void setTextListener(SubmitListener listener) {		
		if(roomNameField!=null)
			this.roomNameField.setSubmitListener(listener);	
		if(roomPassField!=null)
			this.roomPassField.setSubmitListener(listener);	
	}
	
	/**
	 * Closing happens before onCancel is sent, so the listener sees the dialog already closed.
	 * Touches inside popup are swallowed too.
	 */
	@Override
	public final boolean a(org.andengine.input.a.a_2 e, float pX, float pY) {
		// Only touches outside popup whose e.e() is 3 or 1 close the dialog.
		if(!popup.b(e.b(), e.c())) {
			if(e.e()==3 || e.e()==1) {
				this.hide(parentScene);
				
				if(dialogListener!=null)
					dialogListener.onCancel();
			}
		}
		
		return true;
	}

	@Override
	public final synchronized void show(org.andengine.c.c.b pScene) {
		// Each element gets pScene.b and then pScene.a, in the order dialog, cancel button, name
		// field, password field.
		c(false);
		a(true);
		pScene.b((org.andengine.c.c.e) this);
		pScene.a((org.andengine.c.c.e) this);
		
		if(cancelButton!=null) {
			pScene.b((org.andengine.c.c.e) cancelButton);
			pScene.a((org.andengine.c.c.e) cancelButton);
		}
		
		if(roomNameField!=null) {
			pScene.b((org.andengine.c.c.e) roomNameField);
			pScene.a((org.andengine.c.c.e) roomNameField);
		}
		
		if(roomPassField!=null) {
			pScene.b((org.andengine.c.c.e) roomPassField);
			pScene.a((org.andengine.c.c.e) roomPassField);
		}
	}

}
