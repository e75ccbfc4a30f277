/*
 * Asks for one password in a single EditableText, set up like the create-room fields with a
 * fieldTexture sprite and 15 extra offset when fullscreen. The dialog also stores a board id
 * through setData, so the caller can read it back with getSelectedBoardId alongside getPassword.
 * show and hide handle the dialog, the cancel button and the field, and release drops the
 * listeners after the base release.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;

public class PasswordDialog extends BaseDialog {
	
	protected EditableText inputField;
	private int boardId;

	public PasswordDialog(BaseGameActivity pActivity, org.andengine.c.c.b pScene,
			a_2 pVertexBufferObjectManager, org.andengine.opengl.c.c.b popupTexture,
			org.andengine.opengl.c.c.b borderTexture, 
			org.andengine.opengl.c.c.b retryTexture, org.andengine.opengl.c.c.b cancelTexture,
			org.andengine.opengl.c.c.b fieldTexture) {
		
		super(125, 550, 380, pActivity, pScene, pVertexBufferObjectManager, "", popupTexture, borderTexture,
				retryTexture, cancelTexture);
		
		// The field is created at y 192, midway between the two create-room field positions.
		this.inputField = EditableText.createAtY(192, pActivity, pVertexBufferObjectManager);
		Object spriteConstant = org.andengine.c.e.f.x;
		
		float yPos = pVertexBufferObjectManager.d()+2+(DisplayState.fullscreen?15:0);
		org.andengine.c.e.f pic = new org.andengine.c.e.f(0, yPos, 
				this.inputField.D(), 
				fieldTexture.e(), 
				fieldTexture, pActivity.h());		
		this.inputField.c(pic);		
		this.c(this.inputField);
		// The limit is a fixed 15, and the same pass-title string serves as the field title, the
		// prefilled text and the dialog title.
		this.inputField.setMaxLength(15).setTitle(pActivity.getString(R.string.dialog_input_pass_title))
				.applyText(pActivity.getString(R.string.dialog_input_pass_title), false);
		
		this.setTitle(pActivity.getString(R.string.dialog_input_pass_title), 1.2f);
	}	
	
	/**
	 * Only the id is stored; no other member besides getSelectedBoardId reads it.
	 */
	public final void setData(int boardId) {
		this.boardId = boardId;
	}

	/**
	 * Returns 0, the int default, until setData has been called.
	 */
	public final int getSelectedBoardId() {
		return boardId;
	}

	public final String getPassword() {
		return this.inputField.getPendingText();
	}
	
	@Override
	public final void release() {
		super.release();
		
		// The dialog listener is dropped after super.release, so callbacks stop once the dialog is
		// released.
		this.dialogListener = null;
		
		if(inputField!=null) {
			inputField.setSubmitListener(null);
			inputField.setTextListener(null);
		}
	}

	/**
	 * cancelButton is removed without a null check, so BaseDialog must have set it before hide
	 * runs.
	 */
	@Override
	public synchronized void hide(org.andengine.c.c.b pScene) {
		c(true);
		a(false);
		pScene.b((org.andengine.c.c.e) this);
		
		pScene.b((org.andengine.c.c.e) cancelButton);
		
		if(inputField!=null)
			pScene.b((org.andengine.c.c.e) inputField);
	}
	
	/**
	 * Sets only the submit listener. release() clears the text listener as well.
	 */
	public final void setTextListener(SubmitListener listener) {		
		if(inputField!=null)
			this.inputField.setSubmitListener(listener);				
	}

	@Override
	public final synchronized void show(org.andengine.c.c.b pScene) {
		c(false);
		a(true);
		pScene.b((org.andengine.c.c.e) this);
		// Both the dialog and the cancel button get pScene.b before either gets pScene.a, unlike
		// the create-room dialog, which pairs the two calls for each element.
		pScene.b((org.andengine.c.c.e) cancelButton);
		
		pScene.a((org.andengine.c.c.e) this);
		pScene.a((org.andengine.c.c.e) cancelButton);
		
		if(inputField!=null) {
			pScene.b((org.andengine.c.c.e) inputField);
			pScene.a((org.andengine.c.c.e) inputField);
		}
	}
	
	@Override
	public final boolean b(float pX, float pY) {
		// Hit testing reaches the superclass only while b_3 is set.
		if(b_3) {
			return super.b(pX, pY);
		} else {
			return false;
		}
	}
}
