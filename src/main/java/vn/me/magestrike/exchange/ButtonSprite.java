/*
 * Draws a textured quad that is cropped to a bounds rectangle. onPositionStart stores the new
 * position, hands its bounds and offset positions to each PositionListener it loops over, then
 * calls B(). B() clips the quad's corners to the part inside 0..boundWidth and 0..boundHeight,
 * turns the kept span into fractions, and maps those fractions into the texture region so only the
 * matching slice of the image shows. onPositionEnd only records bounds, which take effect on the
 * next B().
 */
package vn.me.magestrike.exchange;

import org.andengine.opengl.d.a_2;
import vn.me.magestrike.policy.PositionListener;

public final class ButtonSprite extends org.andengine.c.e.f implements PositionListener {
	/**
	 * Fractions from 0 to 1 of the quad that stay visible; B() writes them and reads them later in
	 * the same call to pick texture coordinates.
	 */
	private float uMin;
	private float uMax;
	private float vMin;
	private float vMax;
	private float posX = 0;
	private float posY = 0;
	/**
	 * These start as the constructor size, so a new sprite clips to itself until onPositionEnd
	 * changes them.
	 */
	private float boundWidth, boundHeight;	
	/**
	 * When non-null this replaces the superclass result of L().
	 */
	private org.andengine.opengl.c.c.b region;
	
	public ButtonSprite(float x, float y, float width, float height, org.andengine.opengl.c.c.b pTextureRegion, org.andengine.opengl.d.e vbo) {		
		super(x, y, width, height, pTextureRegion, vbo);
		boundWidth = width;
		boundHeight = height;
		this.region = pTextureRegion;
	}
	
	public ButtonSprite(final float x, final float y, org.andengine.opengl.c.c.b pTextureRegion, final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		// The region's d() and e() are passed as width and height, so the clip bounds also start
		// at that size.
		this(x, y, pTextureRegion.d(), pTextureRegion.e(), pTextureRegion, pVertexBufferObjectManager);
	}
	
	/**
	 * The body is empty, so the superclass step here is skipped; B() writes the texture
	 * coordinates itself.
	 */
	@Override
	protected final void P() {}
	
	@Override
	public final org.andengine.opengl.c.c.b L() {
	    return this.region == null ? super.L() : region;
	}
	
	/**
	 * Unlike updateRegion, this does not call B(); it passes the region's d() and e() to f().
	 */
	public void setRegion(org.andengine.opengl.c.c.b region){
		this.region = region;
		f(region.d(), region.e());
	}
	
	public void updateRegion(org.andengine.opengl.c.c.b region){
		this.region = region;
		// Rebuilds the vertices and texture coordinates at once with the new region.
		B();
	}
	
	@Override
	protected final void B() {
		float[] vertices = ((a_2) O()).c();			
		
		float width = D();
		float height = E();
		
		// Clip the quad to the part that lies inside the bounds
		float startX = 0;
		float endX = width;
		float endY = height;
		float startY = 0;
		
		// Example: posX -30 with width 100 gives startX 30, cutting the left 30 units; posX 250
		// with boundWidth 300 gives endX 50.
		if (posX < 0) {
			startX = -posX;			
			if (startX > width) {
				startX = width;
			}
		} else if ((posX + width) > boundWidth) {
			endX = boundWidth - posX;
			// The quad lies wholly past the right edge, so both ends drop to 0 and nothing is
			// drawn.
			if (0 > endX) {
				endX = 0;
				startX = 0;
			}
		}
		if (posY < 0) {
			startY = -posY;
			if (startY > height) {
				startY = height;
			}
		} else if ((posY + height) > boundHeight) {
			endY = boundHeight - posY;
			if (0 > endY) {
				endY = 0;
			}
		}
		
		// With startX 30 and a width of 100, uMin becomes 0.3.
		uMin = startX/D();
		uMax = endX/D();
		vMin = startY/E();
		vMax = endY/E();
		
		// Each corner takes five floats; slots 3 and 4 of each corner hold texture coordinates,
		// which are filled further down.
		vertices[0] = startX;
		vertices[1] = startY;
		
		vertices[5] = startX;
		vertices[6] = endY;
		
		vertices[10] = endX;
		vertices[11] = startY;
		
		vertices[15] = endX;
		vertices[16] = endY;

		
		O().h();
		
		// Map the texture coordinates to the visible part of the region
	    float[] bufferData = ((a_2) O()).c();
		org.andengine.opengl.c.c.b pTextureRegion = L();
		final org.andengine.opengl.c.a_2 texture = pTextureRegion.a();

		final float textureWidth = texture.a();
		final float textureHeight = texture.b();

		final float regionX = pTextureRegion.b();
		final float regionY = pTextureRegion.c();
		final float regionWidth = pTextureRegion.d() / pTextureRegion.j();
		final float regionHeight = pTextureRegion.e() / pTextureRegion.j();
		
		// Each fraction is placed inside the region, then divided by the texture size: regionX 64,
		// regionWidth 128, uMin 0.3 and textureWidth 512 give (38.4 + 64) / 512 = 0.2.
		final float textureX1 = (uMin * regionWidth + regionX) / textureWidth;
		final float textureX2 = (regionX + regionWidth * uMax) / textureWidth;
		final float textureY1 = (vMin * regionHeight + regionY) / textureHeight;
		final float textureY2 = (regionY + vMax * regionHeight) / textureHeight;		
		
		final float u1;
		final float u2;
		final float v1;
		final float v2;
	    // Swapping a pair mirrors the slice. v swaps when N() holds, and u when M() holds.
	    if (this.N()) {
	        if (!this.M()) {
	            u1 = textureX1;
	            u2 = textureX2;
	            v1 = textureY2;
	            v2 = textureY1;
	        } else {
	            u1 = textureX2;
	            u2 = textureX1;
	            v1 = textureY2;
	            v2 = textureY1;
	        }
	    } else if (this.M()) {
	        u1 = textureX2;
	        u2 = textureX1;
	        v1 = textureY1;
	        v2 = textureY2;
	    } else {
	    	u1 = textureX1;
	    	u2 = textureX2;
	    	v1 = textureY1;
	    	v2 = textureY2;
	    }

	    // Under k() u runs along the quad's y axis and v along its x axis, the axes swapped
	    // against the else branch.
	    if (pTextureRegion.k()) {		    	
	    	bufferData[3] = u2;
	    	bufferData[4] = v1;

	    	bufferData[8] = u1;
	    	bufferData[9] = v1;

	    	bufferData[13] = u2;
	    	bufferData[14] = v2;

	    	bufferData[18] = u1;
	    	bufferData[19] = v2;
	    } else {
	    	bufferData[3] = u1;
	    	bufferData[4] = v1;

	    	bufferData[8] = u1;
	    	bufferData[9] = v2;

	    	bufferData[13] = u2;
	    	bufferData[14] = v1;

	    	bufferData[18] = u2;
	    	bufferData[19] = v2;
	    }
		
		O().h();
	}
	
	@Override
	public final void onPositionStart(float posX, float posY) {	
		// The bounds go to each listener before its position, so its clip uses them; B() runs last
		// so this sprite clips at the new position.
		this.posX = posX;
		this.posY = posY;
		
		for (int i = 0; i < p(); i++) {
			((PositionListener)b(i)).onPositionEnd(boundWidth, boundHeight);
			((PositionListener)b(i)).onPositionStart(this.posX  + b(i).g(), this.posY + b(i).h());
		}
		B();
	}

	@Override
	public final void onPositionEnd(float w, float h) {
		// Nothing is rebuilt here; the new bounds apply on the next B(), which onPositionStart
		// triggers.
		boundWidth = w;
		boundHeight = h;
	}
}
