/*
 * Offers play-now and select-board choices over the scene and reports the one picked to an
 * ActionListener. A single playButton sprite holds both choices, and a pX below 400 means play now
 * while any other value means select board. When e.f() holds, selectButton is moved to the chosen
 * side; when e.g() holds, selectButton gets a(false), the listener is called and the dialog
 * closes. A touch outside playButton whose e.e() is 3 or 1 closes the dialog and is reported as
 * onSelectBoard.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;

public class PlayOptionsDialog
	extends org.andengine.c.b.a {
	
	private org.andengine.c.c.b parentScene;
	
	private org.andengine.c.e.f playButton;
	private org.andengine.c.e.f selectButton;
	
	private ActionListener clickListener = null;
	
	public PlayOptionsDialog(BaseGameActivity pActivity,
			org.andengine.c.c.b scene,
			a_2 font,
			org.andengine.opengl.c.c.b playTexture,
			org.andengine.opengl.c.c.b selectBoard) {
		super(0, 0, 800, 480, pActivity.h());
		
		this.parentScene = scene;
		
		this.a(0, 0, 0, 0.6f);
		
		org.andengine.opengl.d.e vbo = pActivity.h();
		
		playButton = new org.andengine.c.e.f(98, 32, playTexture, vbo);
		c(playButton);
		
		selectButton = new org.andengine.c.e.f(103, 92, selectBoard, vbo);		
		selectButton.a(false);
		c(selectButton);
		
		org.andengine.c.f.a_2 playLabel = new org.andengine.c.f.a_2(font, pActivity.getString(R.string.play_now), vbo);
		playLabel.a(0.9647059f, 0.9647059f, 0.7254902f);
		
		// The label is centred in a 296 span starting at playButton.g(), and in the last 45 of
		// playButton's E() vertically.
		playLabel.a(playButton.g() + (296 - playLabel.D()) * 0.5f, 
				playButton.h() + playButton.E() - 45 + (45 - playLabel.E()) * 0.5f);
		c(playLabel);
		
		org.andengine.c.f.a_2 selectLabel = new org.andengine.c.f.a_2(font, pActivity.getString(R.string.select_board), vbo);
		selectLabel.a(0.9647059f, 0.9647059f, 0.7254902f);
		
		// The select label's span starts 308 after the play label's, and the two labels share the
		// same second coordinate.
		selectLabel.a(playButton.g() + 308 + (296 - selectLabel.D()) * 0.5f, playLabel.h());
		c(selectLabel);
		
		// These are the same calls close makes, so the dialog starts closed after scene.c(this).
		c(true);
		a(false);
		
		scene.c(this);
	}
	
	public synchronized void close(final org.andengine.c.c.b pScene) {
		// Any Exception from these calls is printed instead of being passed to the caller.
		try{
			c(true);
			a(false);
			pScene.b((org.andengine.c.c.e) this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void setClickListener(final ActionListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final boolean a(org.andengine.input.a.a_2 e, float pX, float pY) {
				
		if(this.playButton.b(e.b(), e.c())) {
			
			if(pX<400) {
				
				if(e.f()) {
					
					selectButton.f(false);
					// The marker sits at 103,92 for play now and at 411,92 for select board; the
					// 308 gap matches the label spans.
					selectButton.a(103, 92);
					selectButton.a(true);
					
				} else if(e.g()) {
					
					selectButton.a(false);
					
					// The listener runs before close, so it sees the dialog still open.
					if(clickListener!=null)
						clickListener.onPlayNow();
					
					close(parentScene);
				}				
				
			} else{
				
				if(e.f()) {
					
					selectButton.f(true);
					selectButton.a(411, 92);
					selectButton.a(true);
					
				} else if(e.g()) {
					
					selectButton.a(false);
					
					if(clickListener!=null)
						clickListener.onSelectBoard();
					
					close(parentScene);
				}				
			}
			
		} else if(e.e()==3 
			|| e.e()==1) {
			
			// Here close runs before the listener, the reverse of the button branches.
			close(parentScene);
			if(clickListener!=null)
				clickListener.onSelectBoard();
		}
		
		return true;
	}
	
	public final synchronized void show(final org.andengine.c.c.b pScene) {
		try {
			c(false);
			a(true);
			pScene.b((org.andengine.c.c.e) this);
			pScene.a((org.andengine.c.c.e) this);
		} catch (Exception e) {
			e.printStackTrace();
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
