// Stand-in for AndEngine's AnimatedSprite: steps through its tiles over time; renders nothing.
package org.andengine.c.e;

public class a_2 extends i {
	private long frameMs;
	private float elapsed;

	public a_2(float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.e vbom) {
		super(x, y, region, vbom);
	}

	// animate(frame duration in ms), looping
	public void a(long frameDurationMs) {
		frameMs = frameDurationMs;
		elapsed = 0;
		c(0);
	}

	// stopAnimation
	public void A() { frameMs = 0; }

	protected void i(float secondsElapsed) {
		super.i(secondsElapsed);
		if (frameMs <= 0) return;
		elapsed += secondsElapsed;
		c((int) (elapsed * 1000 / frameMs) % T());
	}
}
