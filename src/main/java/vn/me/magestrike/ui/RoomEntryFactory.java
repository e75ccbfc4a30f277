/*
 * Makes each page of the room list as a PlayerInfoPanel, with every panel sharing the textures,
 * scene and engine given once to the constructor. Each panel is wired to the owner's
 * entryClickListener, so entry clicks reach RoomEntryClickListener.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class RoomEntryFactory implements
	ItemPageFactory {

	final RoomListScene owner;
	final org.andengine.opengl.c.c.b bgTexture;
	final org.andengine.opengl.c.c.b playTexture;
	final org.andengine.opengl.c.c.b avatarTexture;
	final org.andengine.c.c.b scene;
	final a_2 engine;
	
	RoomEntryFactory(RoomListScene owner,
			final org.andengine.opengl.c.c.b bgTexture,
			final org.andengine.opengl.c.c.b playTexture,
			final org.andengine.opengl.c.c.b avatarTexture,
			final org.andengine.c.c.b scene,
			final a_2 engine) {
		
		this.owner = owner;
		this.bgTexture = bgTexture;
		this.playTexture = playTexture;
		this.avatarTexture = avatarTexture;
		this.scene = scene;
		this.engine = engine;
	}
	
	@Override
	public final ValueWidget createPage(float pX, float pY, float pWidth,
			float pHeight, org.andengine.opengl.d.e pVertexBufferObjectManager,
			BaseGameActivity activity) {
		
		
		// A new org.andengine.opengl.c.c.f is built from playTexture and avatarTexture for every
		// page. owner.entryClickListener is read at call time; it is a field initialiser in
		// RoomListScene, so it is set before this factory exists.
		return new PlayerInfoPanel(pX, pY, pWidth, pHeight, 
				bgTexture, 
				new org.andengine.opengl.c.c.f(playTexture.a(), 
						playTexture, avatarTexture), 
						pVertexBufferObjectManager, 
						activity, scene, engine,
						owner.entryClickListener);
	}

}
