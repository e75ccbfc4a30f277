/*
 * Limits drawing of its contents to a scissor rectangle. When dirty, the draw override adds up
 * positions along the parent chain to get an origin, converts the offsets and size to screen
 * pixels with the DisplayState scale factors, sets glScissor and draws between paired calls on the
 * GL state. Otherwise it draws without a scissor.
 */
package vn.me.magestrike.exchange;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.andengine.c.a_2;
import org.andengine.c.c_2;
import vn.me.magestrike.config.DisplayState;

public final class ClipEntity extends a_2 {
	private boolean dirty = true;
	protected int offsetX = 0;
	protected int offsetY = 0;
	protected int width;
	protected int height; 
	protected float scaleX, scaleY;
	
	public ClipEntity(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		width = (int)pWidth;
		height = (int)pHeight;
		scaleX = DisplayState.scaleX; 
        scaleY = DisplayState.scaleY;
	}
	
	public void markDirty() {
		dirty = true;
	}
	
	@Override
	protected final void e(org.andengine.opengl.util.e pGLState, org.andengine.b.a.a_2 pCamera) {
	    if (dirty) {  
	        float x = g();
	        float y = h();
	        c_2 p = e();
	        // The loop stops before the topmost ancestor, so that ancestor's g() and h() are not
	        // added.
	        while (p != null && p.e() != null) {
	            x = x + p.g();
	            y = y + p.h();
	            p = p.e();
	        }
	        PointF origin = new PointF(x, y);
	        pGLState.i();
	        pGLState.a();
	        // Scissor rectangle in screen pixels, y measured from the bottom of a 480 high layout
	        int xStart = Math.round((offsetX + origin.x) * scaleX);
	        // Example: origin.y 100, offsetY 0, height 200 and scaleY 1.5 give (480 - 300) * 1.5 =
	        // 270.
	        int yStart = Math.round((480f - (origin.y + offsetY + height)) * scaleY);
	        int scissorW = Math.round(width * scaleX);
	        int scissorH = Math.round(height * scaleY);
	        GLES20.glScissor(xStart, yStart, scissorW, scissorH);
	        super.e(pGLState, pCamera);
	        pGLState.b();
	        pGLState.j();
	    } else {
	        super.e(pGLState, pCamera);
	    }
	}
}
