/*
 * A friend-request dialog with one text field (an AddFriendInput) and a container built from
 * pInputBackground. The constructor links the two, setMessage recomputes where message and field
 * sit, and show and hide pass the dialog, its confirm button and the field to the scene together.
 * AddFriendInput realigns the container through this dialog's inputContainer field whenever its
 * text is applied.
 */
package vn.me.magestrike.ui;

import android.text.TextUtils;

import org.andengine.ui.activity.BaseGameActivity;

public final class AddFriendDialog extends BaseDialog {
	
	protected org.andengine.c.e.f inputContainer;
	protected EditableText input;
	
	public AddFriendDialog(
			BaseGameActivity baseActivity,
			org.andengine.c.c.b pScene, 
			org.andengine.opengl.a.a_2 pTextureManager, 
			org.andengine.opengl.c.c.b backgroundTexture,
			org.andengine.opengl.c.c.b confirmTexture, 
			org.andengine.opengl.c.c.b closeTexture, 
			org.andengine.opengl.c.c.b pCloseIcon,
			org.andengine.opengl.c.c.b pInputBackground) {
		super(125.0f, 550, 380,
				baseActivity, pScene, pTextureManager, "", backgroundTexture, confirmTexture, closeTexture, pCloseIcon);
		
		// Input box
		input = new AddFriendInput(this, baseActivity, pTextureManager, org.andengine.d.a_2.CENTER, "");
		inputContainer = new org.andengine.c.e.f(0, input.E() + 5f, 
				input.D(), pInputBackground.e(),
				pInputBackground, 
				baseActivity.h());
		
		// The 13f offset in fullscreen and 5f otherwise are the same offsets
		// AddFriendInput.applyText uses, so the first placement and later realignments agree.
		if (vn.me.magestrike.config.DisplayState.fullscreen) {
			inputContainer.a(inputContainer.g(), 
					input.E() + 13f);
		}

		input.c(inputContainer);
		this.c(input);
		
		// This applyText runs after inputContainer is assigned, so it also realigns the container.
		input.setMaxLength(60)
			.setTitle(baseActivity.getString(vn.me.magestrike.R.string.content))
			.applyText(baseActivity.getString(vn.me.magestrike.R.string.social_add_friend_hint), true);
	}
	
	public final String getText() {
		return input.getPendingText();
	}

    @Override
    public final void release() {
    	// Listeners are dropped after super.release(), so the input no longer calls back into its owner.
    	super.release();
    	if (this.input != null) {
    		this.input.setSubmitListener(null);
    		this.input.setTextListener(null);
    	}
    }
    
	@Override
	public final void setMessage(String pMessage) {
		this.messageText.a(pMessage);
		
		float space = this.confirmButton.h() - this.header.h() - this.titleText.h() - this.titleText.E();
		// Worked example: confirmButton.h() 300, header.h() 20, titleText.h() 30 and titleText.E()
		// 40 give space 210; with messageText.E() 50 and input.E() 64, inputY is (210 - 114) * 0.5
		// + 90 = 138.
		float inputY = (space - this.messageText.E() - this.input.E()) * 0.5f + (this.header.h() + this.titleText.h() + this.titleText.E());
		this.messageText.a(this.messageText.g(), inputY);

		// An empty field gets the hint back each time the message changes.
		if (TextUtils.isEmpty(input.getCurrentText())) {
			input.applyText(this.activity.getString(vn.me.magestrike.R.string.social_add_friend_hint), true);
		}

		// Reads messageText after its move above, so the field's position depends on the new
		// message placement.
		this.input.a(input.g(), this.messageText.h() + this.messageText.E() - 5);
	}
	
	@Override
	public final synchronized void hide(org.andengine.c.c.b scene) {
		this.c(true);
		this.a(false);
		scene.b((org.andengine.c.c.e) this);
		scene.b((org.andengine.c.c.e) this.confirmButton);
		if (input != null) scene.b((org.andengine.c.c.e) input);
	}
	
	public final void setInputListener (SubmitListener pListener) {
		if (input != null) input.setSubmitListener(pListener);
	}
	
	public final void setText(String pText) {
		this.input.updateText(pText);
	}
	
	@Override
	public final synchronized void show(org.andengine.c.c.b scene) {
		this.c(false);
		this.a(true);
		scene.b((org.andengine.c.c.e) this);
		scene.b((org.andengine.c.c.e) this.confirmButton);
		// Each of the three elements gets scene.b before scene.a; hide calls only scene.b on the
		// same three.
		scene.a((org.andengine.c.c.e) this);
		scene.a((org.andengine.c.c.e) this.confirmButton);
		
		if (input != null) {
			scene.b((org.andengine.c.c.e) input);
			scene.a((org.andengine.c.c.e) input);
		}
	}
	
	@Override
	public final boolean b(float pX, float pY) {
		// Delegates to super.b only while b_3 is true; otherwise it returns false without
		// consulting the superclass.
		if (this.b_3) {
			return super.b(pX, pY);
		} else {
			return false;
		}
	}
}
