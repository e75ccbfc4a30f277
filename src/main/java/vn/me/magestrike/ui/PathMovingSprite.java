package vn.me.magestrike.ui;

import android.graphics.PointF;

import org.andengine.b.a.a_2;

/**
 * Di chuyển một sprite từ vị trí startPoint đến vị trí endPoint
 */
public class PathMovingSprite extends org.andengine.c.b.a {
	/**
	 * The sprite goes on layer, not on this entity. The origin is startPoint less half of
	 * texture.d() and texture.e().
	 */
	protected org.andengine.c.e.f sprite;
	protected float originX, originY;
	protected PointF startPoint;
	protected PointF endPoint;

	public PathMovingSprite(final PointF startPoint, final PointF endPoint,
			final float x, final float y, final float width, final float height,
			final org.andengine.opengl.c.c.b texture, final org.andengine.opengl.d.e vbo, final org.andengine.c.c.b layer) {
		super(x, y, width, height, vbo);
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		originX = startPoint.x - texture.d() / 2;
		originY = startPoint.y - texture.e() / 2;
		sprite = new org.andengine.c.e.f(
			originX + 0.5f * (endPoint.x - startPoint.x),
			originY + 0.5f * (endPoint.y - startPoint.y), 
			texture, vbo);
		layer.c(sprite);
	}

	@Override
	protected final void c(final org.andengine.opengl.util.e pGL, final a_2 pCamera) {
	}

	/**
	 * Đặt vị trí của sprite
	 * @param position tỉ lệ vị trí giữa startPoint và endPoint, 0 <= position <= 1
	 */
	public final void setProgress(final float position) {
		// Linear and not clamped. With start (100,50), end (300,50) and d() 40, x is 80 at 0, 180
		// at 0.5 (the initial place) and 280 at 1.
		sprite.a(originX + (endPoint.x - startPoint.x) * position, 
			originY + (endPoint.y - startPoint.y) * position);
	}
}
