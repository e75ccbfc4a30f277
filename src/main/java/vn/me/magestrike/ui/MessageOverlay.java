/*
 * An overlay built at 0,0 with size 800 by 480, holding a box and a word-wrapped title. It
 * attaches itself to the scene during construction and then closes at once, so it must be opened
 * with show. setMessage sets the title text and centres it vertically in the box, and any touch
 * whose e.e() is 3 or 1 closes it again.
 */
package vn.me.magestrike.ui;

import org.andengine.c.f.a_2;
import org.andengine.ui.activity.BaseGameActivity;

public class MessageOverlay
	extends org.andengine.c.b.a {
	
	private org.andengine.c.c.b parentScene;
	
	private org.andengine.opengl.c.c.b boxTexture;
	private org.andengine.c.e.f box;
	
	private a_2 titleText;
	private a_2 bodyText;
	
	public MessageOverlay(BaseGameActivity pActivity,
			org.andengine.c.c.b scene,
			org.andengine.opengl.a.a_2 font,
			org.andengine.opengl.c.c.b boxTexture) {
		
		super(0, 0, 800, 480, pActivity.h());
		
		this.a(0, 0, 0, 0.6f);
				
		this.parentScene = scene;
		this.boxTexture = boxTexture;
		
		this.box = new org.andengine.c.e.f(125, 50, 
				550, 380, this.boxTexture, pActivity.h()); 
		this.c(box);
		
		this.titleText = new a_2(145, 240f - font.d(), font, "", 300, 
				new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 620, 10, org.andengine.d.a_2.CENTER),
				pActivity.h());
		titleText.m(510);
		titleText.a(org.andengine.c.f.e.WORDS);
		
		titleText.a(0.07f, 0.168f, 0.256f);
		this.c(titleText);
		
		this.bodyText = new a_2(0, 0, font, "", 30, pActivity.h());
		this.bodyText.a(0.98f, 0.878f, 0.682f);
		this.c(bodyText);
		
		// Registration happens here, and the close call that follows makes the overlay start in
		// its closed state.
		scene.c(this);
		scene.a((org.andengine.c.c.e) this);		
		
		this.close(scene);
	}
	
	/**
	 * Example: a box h() of 50 and E() of 380 with a text E() of 60 puts the text at 50 + 160 =
	 * 210, while its first coordinate is kept.
	 */
	public final void setMessage(final String text) {
		this.titleText.a(text);
		this.titleText.a(this.titleText.g(), 
				this.box.h() 
					+ (this.box.E() - this.titleText.E()) * 0.5f);
	}
	
	public synchronized void close(final org.andengine.c.c.b pScene) {
		
		c(true);
		a(false);
		
		pScene.b((org.andengine.c.c.e) this);
	}
	
	@Override
	public final boolean a(org.andengine.input.a.a_2 e, float pX, float pY) {
		
		// The close happens wherever the touch lands, inside the box or outside it, and every
		// touch returns true.
		if(e.e()==3
			||e.e()==1) {
			
			this.close(this.parentScene);
		}
		
		return true;
	}
	
	public synchronized void show(final org.andengine.c.c.b pScene) {
		
		c(false);
		a(true);
		pScene.b((org.andengine.c.c.e) this);
		pScene.a((org.andengine.c.c.e) this);
	}
	
	@Override
	public final boolean b(float pX, float pY) {
		// Hit testing reaches the superclass only while b_3 is set; otherwise it is always false.
		if(b_3) {
			return super.b(pX, pY);
		} else {
			return false;
		}
	}
}
