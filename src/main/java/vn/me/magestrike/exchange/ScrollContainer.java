/*
 * A rectangle whose quad is cropped to bounds the same way ButtonSprite crops its quad, but
 * without texture coordinates. onPositionStart stores the position, passes bounds and offset
 * positions to each PositionListener it loops over, then rebuilds. onPositionEnd only records new
 * bounds. ItemView builds on it.
 */
package vn.me.magestrike.exchange;

import org.andengine.opengl.d.a_2;
import vn.me.magestrike.policy.PositionListener;

public class ScrollContainer extends org.andengine.c.b.a implements PositionListener {	
	private float posX = 0;
	private float posY = 0;
	/**
	 * These start at the constructor w and h, so a new container clips to its own size until
	 * onPositionEnd.
	 */
	private float boundWidth, boundHeight;	
	
	public ScrollContainer(float x, float y, float w, float h, org.andengine.opengl.d.e vbo) {		
		super(x, y, w, h, vbo);
		boundWidth = w;
		boundHeight = h;
	}
	
	@Override
	protected final void B() {
		float[] vertices = ((a_2) A()).c();			
		
		float width = D();
		float height = E();
		
		// Clip the quad to the part that lies inside the bounds
		float startX = 0;
		float endX = width;
		float endY = height;
		float startY = 0;
		
		// Example: posY -15 with a height of 40 gives startY 15; with posY 30 and boundHeight 50
		// instead, endY becomes 20.
		if (posX < 0) {
			startX = -posX;			
			if (startX > width) {
				startX = width;
			}
		} else if ((posX + width) > boundWidth) {
			endX = boundWidth - posX;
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
		
		// Each corner takes three floats: x and y are written, and the third is left as it was.
		vertices[0] = startX;
		vertices[1] = startY;
		
		vertices[3] = startX;
		vertices[4] = endY;
		
		vertices[6] = endX;
		vertices[7] = startY;
		
		vertices[9] = endX;
		vertices[10] = endY;

		
		A().h();
	}
	
	@Override
	public float E() {		
		return super.E();
	}
	
	@Override
	public final void onPositionStart(float posX, float posY) {	
		this.posX = posX;
		this.posY = posY;
		
		// Each child gets the bounds before the position, so its clip is computed against them.
		for (int i = 0; i < p(); i++) {
			((PositionListener)b(i)).onPositionEnd(boundWidth, boundHeight);
			((PositionListener)b(i)).onPositionStart(this.posX + b(i).g(), this.posY + b(i).h());
		}
		B();
	}

	@Override
	public final void onPositionEnd(float w, float h) {
		boundWidth = w;
		boundHeight = h;
	}
}
