// Stand-in for AndEngine's ITiledTextureRegion: a texture region made of tiles; renders nothing.
package org.andengine.opengl.c.c;

public interface c extends b {
	/** getTextureRegion(tileIndex) */
	b a(int tileIndex);

	int getTileCount();
}
