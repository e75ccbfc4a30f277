/*
 * Shows a number at a point that shifts along y each frame. It stays opaque while life is above 1
 * and fades with life after that; speed scales both the movement and the countdown.
 */
package vn.me.magestrike.battle;

public final class TrailEffect extends Effect {

	private DigitRenderer numberRenderer;
	private float life;
	private int frame;
	public float speed = 1;
	public boolean mirrored = true;
	public boolean visible = true;
	
	private float x;
	private float y;
	
	public TrailEffect(DigitRenderer numberRenderer, int number, float baseX, float baseY) {
		this.x = baseX;
		this.y = baseY;
		this.life = 3;
		this.frame = number;
		this.numberRenderer = numberRenderer;
	}
	
	@Override
	public final boolean update(float deltaTime) {
		if(life > 0) {
			if(visible) {
				if(life > 1) numberRenderer.drawNumber(this.x, this.y, this.frame, 1f, mirrored, true);
				else {
					numberRenderer.drawNumber(this.x, this.y, this.frame, this.life, mirrored, true);
				}
			}
			// At speed 1 a trail lasts 38 frames and fades over the last 13; a trail that is not
			// visible still counts down.
			this.y += .5f/speed;
			this.life -= .08f*speed;
		} else return false;
		
		return true;
	}
}
