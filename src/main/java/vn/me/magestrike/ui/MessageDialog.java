/*
 * Shows a message label beside an image on a BaseDialog. The label is shifted past the image by
 * the image's d() plus spacing and is centred vertically between the title and the cancel button.
 * selectItem swaps the image only when a different texture is given, and then refits the label and
 * the cancel button to the new width.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

public class MessageDialog extends
		BaseDialog {
	
	protected float spacing = 20;
	public org.andengine.c.f.a_2 contentText;

	protected org.andengine.c.e.a.a messageText;
	protected org.andengine.opengl.c.c.b selectedTexture;
	
	public MessageDialog(BaseGameActivity pActivity, org.andengine.c.c.b pScene,
			a_2 pVertexBufferObjectManager, String title, org.andengine.opengl.c.c.b popupTexture,
			org.andengine.opengl.c.c.b borderTexture, org.andengine.opengl.c.c.b messageTexture,
			org.andengine.opengl.c.c.b retryTexture, org.andengine.opengl.c.c.b cancelTexture) {
		
		super(50, 700, 434, 
				pActivity, pScene, pVertexBufferObjectManager, title, popupTexture, borderTexture,
				retryTexture, cancelTexture);				
		
		// contentText is a public alias of the inherited messageLabel, not a separate text object.
		contentText = messageLabel;
		messageText = new org.andengine.c.e.a.a(480 - messageTexture.e(), messageTexture.a(), pActivity.h());
		c(messageText);
		
		// With spacing 20 and a texture d() of 100, m receives 700 - 100 - 40 = 560.
		this.messageLabel.m(700 - messageTexture.d() - this.spacing*2);
		this.messageLabel.a(messageText.g() + messageTexture.d() + this.spacing, messageLabel.h());
	}
	
	@Override
	public void setMessage(String message) {
		this.messageLabel.a(message);
		
		//center vertical the message label
		float pos = this.cancelButton.h() - titleText.h() - titleText.E();
		this.messageLabel.a(messageLabel.g(), 
				(pos - messageLabel.E()) * 0.5f + (titleText.h() + titleText.E()));
	}
	
	public final void selectItem(org.andengine.opengl.c.c.b texture, float scaleFactor){		
		
		// Selecting a texture that equals the current one changes nothing.
		if(selectedTexture==null||
				!texture.equals(selectedTexture)) {
			
			selectedTexture = texture;
			messageText.j();
			messageText.a(texture, texture.d(), texture.e());
						
			// scaleFactor is added to popup.g() here, so it acts as an offset.
			float xPos = popup.g() + scaleFactor;			
			float yPos = 480 - texture.e() - 0;
							
			messageText.a(xPos, yPos);
			messageText.A();
			
			// Unlike the constructor, this step uses popup.D() in place of the fixed 700.
			this.messageLabel.m(popup.D() - texture.d() - this.spacing*2);
			this.messageLabel.a(messageText.g() + texture.d() + this.spacing, messageLabel.h());
			// The cancel button's first coordinate is centred in what remains after the image:
			// half of popup.D() minus the texture's d() and the button's D().
			this.cancelButton.a(messageText.g() + texture.d() 
					+ (popup.D() - texture.d() - this.cancelButton.D()) * 0.5f, 
					this.cancelButton.h());
		}		
	}
	
}
