/*
 * Draws the aiming arrow and an optional target particle each frame, and ignores player events.
 * The arrow's height wobbles around a base value: every draw call advances the wobble before the
 * arrow is placed at a fixed x and centred on the given y. update() only sets the arrow's alpha,
 * so fading is driven from outside.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.R;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;

public final class AimArrow
	implements Drawable2
{
	TextureSprite arrowSprite;
	/**
	 * Base value passed to setHeight each frame; the wobble is added on top of it.
	 */
	float angle = 360.0f;
	/**
	 * Current wobble offset, moved by swingVelocity on every draw and reversed past ±6, so it
	 * swings between about -6.4 and 6.4, overshooting by at most one 0.4 step.
	 */
	float swing = 0.0F;
	final float swingSpeed = 0.4F;
	float swingVelocity = 0.4F;
	Texture leftTexture;
	Texture rightTexture;
	protected TextureSprite particleSprite;

	public AimArrow(TextureManager paramTextureManager, float paramFloat)
	{
		this.leftTexture = paramTextureManager.loadTexture(new ScaledBitmapSource(14, 62), true);

		this.rightTexture = paramTextureManager.loadTexture(new ScaledBitmapSource(14, 63), true);

		// Only the left texture is used here; rightTexture is loaded but not attached to the
		// sprite.
		this.arrowSprite = new TextureSprite(this.leftTexture, 286.0F, this.angle);
		this.particleSprite = new TextureSprite(paramTextureManager.loadTexture(R.drawable.par5_1), 3.0F * paramFloat, 3.0F * paramFloat);
	}

	@Override
	public final boolean handleEvent(float stageTime, PlayerAction playerAction, Side direction, Player lPlayer)
	{
		return false;
	}

	@Override
	public final void draw(float delta, Renderer render, float x, float y, boolean driven, boolean dest)
	{
		this.swing += this.swingVelocity;

		if (this.swing > 6.0F)
			this.swingVelocity = -this.swingSpeed;
		else if (this.swing < -6.0F)
			this.swingVelocity = this.swingSpeed;

		this.arrowSprite.setHeight(this.angle + this.swing);
		// The arrow's x is fixed at 500 whatever x is passed; only its vertical centre follows y,
		// on layer 5.
		render.draw(this.arrowSprite, Vector2.PositionFactory.obtain(500.0F, y - this.arrowSprite.getHeight() / 2.0F), 5, true);
		// The particle is drawn only when dest is true, centred on (x, y) one layer above the
		// arrow.
		if (dest)
			render.draw(this.particleSprite, Vector2.PositionFactory.obtain(x - this.particleSprite.getWidth() / 2.0F, y - this.particleSprite.getHeight() / 2.0F), 6, true);
	}

	@Override
	public final void update(float paramFloat)
	{
		this.arrowSprite.setAlpha(paramFloat);
	}
}
