/*
 * Tiled sprite that clips itself to a rectangle supplied by its parent. onPositionEnd stores the
 * area size, and onPositionStart stores the sprite's offset inside that area, forwards both to the
 * children and rebuilds through B(). B() trims the quad so anything outside 0..width and 0..height
 * is cut, writes the trimmed positions, then maps the same visible fractions into each tile's
 * texture region. A tiledRegion given at construction takes over L() and Q(), and selecting a tile
 * also triggers a rebuild.
 */
package vn.me.magestrike.exchange;

import org.andengine.opengl.d.a_2;

import vn.me.magestrike.policy.PositionListener;

/**
 * Tiled sprite that clips its vertices and texture coordinates to the area given by its parent
 */
public class TiledSprite extends org.andengine.c.e.i implements PositionListener{
	
	private float offsetX = 0;// top-left corner x
	private float offsetY = 0;// top-left corner y
	/**
	 * Size of the parent area used for clipping. The constructor starts it at the sprite's own
	 * size, and onPositionEnd replaces it.
	 */
	private float width;
	private float height;
	/**
	 * Tile chosen through c(), which L() uses to pick the region from tiledRegion.
	 */
	private int tileIndex;
	/**
	 * Fractions of D() and E() that stay visible after clipping; B() sets them and reuses them for
	 * texture coordinates, and 0 to 1 means nothing is cut.
	 */
	private float uMax, vMax, uMin, vMin;
	private org.andengine.opengl.c.c.c tiledRegion;
	
	public TiledSprite(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.c.c.c pTextureRegion,
			org.andengine.opengl.d.e pSpriteVertexBufferObject) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pSpriteVertexBufferObject);
		// With offset 0 and an area equal to the sprite's own size, no clipping happens until the
		// sprite is positioned.
		width = pWidth;
		height = pHeight;
		tileIndex = 0;
		tiledRegion = pTextureRegion;
	}

	/**
	 * Rebuilds vertex positions and texture coordinates for the visible part. onPositionStart and
	 * c() call it, so a change of offset, area or tile always refreshes the clip.
	 */
	@Override
	protected final void B() {
        float left = 0;
        float top = 0;
        float right = D();
        float bottom = E();
        // Horizontal clip. A negative offset hides -offsetX from the left, capped at D();
        // otherwise anything past width is cut from the right, never below 0. For example,
        // D()=100, width=80, offsetX=30 gives right=50, and offsetX=-20 gives left=20.
        if (offsetX < 0) {
        	float from = -offsetX;
        	if (from > right) from = right;
        	left = from;
        } else if (offsetX + right > width) {
        	float from = width - offsetX;
        	if ((0) > from) from = 0;
        	right = from;
        }
        // The same rule applied vertically with offsetY, E() and height.
        if (offsetY < 0) {
        	float from = -offsetY;
        	if (from > bottom) from = bottom;
        	top = from;
        } else if (offsetY + bottom > height) {
        	float from = height - offsetY;
        	if ((0) > from) from = 0;	
        	bottom = from;
        }

        // Continuing the example, right=50 of D()=100 gives uMax=0.5, so only half the tile's
        // width is sampled.
        uMin = left / D();
        uMax = right/ D();
        vMin = top / E();
        vMax = bottom / E();
        
        final float[] bufferData = ((a_2) R()).c();
        final int tileCount = T();
        int bufferDataOffset = 0;
        // For each tile, the two triangles (left-top, left-bottom, right-top) and (right-top,
        // left-bottom, right-bottom) are written, and only slots 0 and 1 of each vertex are set
        // here.
        for(int i = 0; i < tileCount; i++) {
            bufferData[bufferDataOffset + 0 + 0] = left;
            bufferData[bufferDataOffset + 0 + 1] = top;
            bufferData[bufferDataOffset + 5 + 0] = left;
            bufferData[bufferDataOffset + 5 + 1] = bottom;
            bufferData[bufferDataOffset + 10 + 0] = right;
            bufferData[bufferDataOffset + 10 + 1] = top;

            bufferData[bufferDataOffset + 15 + 0] = right;
            bufferData[bufferDataOffset + 15 + 1] = top;
            bufferData[bufferDataOffset + 20 + 0] = left;
            bufferData[bufferDataOffset + 20 + 1] = bottom;
            bufferData[bufferDataOffset + 25 + 0] = right;
            bufferData[bufferDataOffset + 25 + 1] = bottom;

            bufferDataOffset += 30; // 6 vertices of 5 floats each
        }
        R().h();

        // Second pass over the same array writes slots 3 and 4 of every vertex, so the texture
        // follows the clipped positions.
        final float[] textureCoordinates = ((a_2) R()).c();
        final org.andengine.opengl.c.c.c tc = Q();
        final int tileTotal = T();
        bufferDataOffset = 0;
        for(int i = 0; i < tileTotal; i++) {
            final org.andengine.opengl.c.c.b tl = tc.a(i);

            final org.andengine.opengl.c.a_2 t = tl.a();
            final float tw = t.a();
            final float th = t.b();
            final float tx = tl.b();
            final float ty = tl.c();
            final float tlw = tl.d() / tl.j();
            final float tlh = tl.e() / tl.j();

			// The visible fractions are scaled by tlw and tlh from the region origin tx, ty, then
			// divided by tw and th. For example, tx=64, tlw=32, uMax=0.5 and tw=256 give
			// right=(64+16)/256=0.3125.
			left = (tx + (tlw * uMin)) / tw;
			right = (tx + (tlw * uMax)) / tw;
			top = (ty + (tlh * vMin)) / th;
			bottom = (ty + (tlh * vMax)) / th;
            
            float tmp;
            // Top and bottom swap unless N() is true. Left and right swap whenever M() is true.
            if(N()) {
                if(M()) {
                    tmp = left;
                    left = right;
                    right = tmp;
                }
            } else {
                if(M()) {
                    tmp = left;
                    left = right;
                    right = tmp;

                    tmp = top;
                    top = bottom;
                    bottom = tmp;
                } else {
                	tmp = top;
                    top = bottom;
                    bottom = tmp;
                }
            }

            // The two branches assign the four corner values to the six vertices in different
            // orders, depending on tl.k().
            if(tl.k()) {
            	textureCoordinates[bufferDataOffset + 0 + 3] = right;
            	textureCoordinates[bufferDataOffset + 0 + 4] = bottom;
            	textureCoordinates[bufferDataOffset + 5 + 3] = left;
            	textureCoordinates[bufferDataOffset + 5 + 4] = bottom;
            	textureCoordinates[bufferDataOffset + 10 + 3] = right;
            	textureCoordinates[bufferDataOffset + 10 + 4] = top;
            	textureCoordinates[bufferDataOffset + 15 + 3] = right;
            	textureCoordinates[bufferDataOffset + 15 + 4] = top;
            	textureCoordinates[bufferDataOffset + 20 + 3] = left;
            	textureCoordinates[bufferDataOffset + 20 + 4] = bottom;
            	textureCoordinates[bufferDataOffset + 25 + 3] = left;
            	textureCoordinates[bufferDataOffset + 25 + 4] = top;
            } else {
            	textureCoordinates[bufferDataOffset + 0 + 3] = left;
            	textureCoordinates[bufferDataOffset + 0 + 4] = bottom;
            	textureCoordinates[bufferDataOffset + 5 + 3] = left;
            	textureCoordinates[bufferDataOffset + 5 + 4] = top;
            	textureCoordinates[bufferDataOffset + 10 + 3] = right;
            	textureCoordinates[bufferDataOffset + 10 + 4] = bottom;
            	textureCoordinates[bufferDataOffset + 15 + 3] = right;
            	textureCoordinates[bufferDataOffset + 15 + 4] = bottom;
            	textureCoordinates[bufferDataOffset + 20 + 3] = left;
            	textureCoordinates[bufferDataOffset + 20 + 4] = top;
            	textureCoordinates[bufferDataOffset + 25 + 3] = right;
            	textureCoordinates[bufferDataOffset + 25 + 4] = top;
            }

            bufferDataOffset += 30; // 6 vertices of 5 floats each
        }

        R().h();
    }
	/**
	 * Uses the current tile of the constructor's tiledRegion, and falls back to super only when
	 * that region is null.
	 */
	@Override
    public final org.andengine.opengl.c.c.b L() {
        return tiledRegion == null ? super.L() : tiledRegion.a(tileIndex);
    }

	@Override
    public final org.andengine.opengl.c.c.c Q() {
    	return tiledRegion == null ? super.Q() : tiledRegion;
    }
	/**
	 * Every child must implement PositionListener, or the cast fails.
	 */
	@Override
	public final void onPositionStart(float tx, float ty) {
		offsetX = tx;
		offsetY = ty;
		// Update offset for children
		for(int i = 0; i < p(); i++) {
			final PositionListener sprite = (PositionListener)b(i);
			sprite.onPositionEnd(width, height);
			sprite.onPositionStart(offsetX + b(i).g(), offsetY + b(i).h());
		}
		B();
	}
	@Override
	public final void onPositionEnd(float parentWidth, float parentHeight) {
		// Only stores the size. The clip changes at the next onPositionStart or tile change.
		width = parentWidth;
		height = parentHeight;
	}
	/**
	 * Get selected tile index
	 */
	@Override
	public final int S() {
		return tileIndex;
    }
	/**
	 * Set selected tile index
	 */
	@Override
    public final void c(final int pTileIndex) {
		super.c(pTileIndex);
        tileIndex = pTileIndex;
        // Rebuilding here gives the new tile's texture coordinates the current clip fractions.
        B();
    }

	
}
