/*
 * Subclass of a_2 that forwards its constructor arguments and carries imageId, itemId and a
 * sprite, none of which is set here.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.c.a.a.a_2;

final class SpriteItem extends a_2 {
	
	int  imageId;
	int  itemId;
	org.andengine.c.e.f sprite;
	
	public SpriteItem(org.andengine.opengl.c.e pTexture,
			int pTileColumns, int pTileRows,
			final org.andengine.opengl.c.f pmanager) {
		super(pTexture, pTileColumns, pTileRows, pmanager);
	}
}
