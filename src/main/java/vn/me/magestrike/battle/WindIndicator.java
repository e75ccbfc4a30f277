/*
 * Shows the current wind as a number and a left or right indicator sprite. setWind only stages a
 * value. applyWind commits it, plays the wind sound when it changed and pushes it to AppUtils, so
 * drawing reflects the last applied value, not the last one set.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.R;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.ShapeSprite;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.util.AppUtils;

public final class WindIndicator extends GameObject
{
	public DigitRenderer windBar;
	protected ShapeSprite arrow;

	private TextureSprite spriteLeft;
	private TextureSprite spriteRight;
	private Vector2 position;
	public boolean visible = true;

	/**
	 * Staged by setWind; nothing is shown until applyWind copies them into angle and power.
	 */
	private float pendingAngle;
	private int pendingPower;

	private float angle;
	private int power;

	public WindIndicator(TextureManager paramTextureManager) {

		this.arrow = new ShapeSprite(paramTextureManager.loadTexture(R.drawable.angle_wind), 50.0F, 30.0F);
		// The pivot lies 14 units left of the arrow's edge at half its height.
		this.arrow.setPivot(-14.0F, this.arrow.getHeight() / 2.0F);
		// position
		this.position = new Vector2(this.globals.screenConfig.designWidth / 2, this.globals.screenConfig.designHeight - 30);

		// White digits, 24 × 24, used to print the wind power.
		this.windBar = new DigitRenderer(paramTextureManager, 255, 255, 255, 24, 24, DigitRenderer.digitDrawables);

		this.spriteLeft = new TextureSprite(paramTextureManager.loadTexture(R.drawable.angle_wind), 150.0F, 65.0F);
		this.spriteRight = new TextureSprite(paramTextureManager.loadTexture(R.drawable.angle_wind_right), 150.0F, 65.0F);
	}

	public final void setWind(float paramFloat, int paramInt) {
		this.pendingAngle = paramFloat;
		this.pendingPower = paramInt;
	}

	public final void applyWind() { 
		// The sound plays only when the angle or power differs from the applied value.
		if ((this.pendingAngle != this.angle) || (this.pendingPower != this.power)) {
			this.globals.effectManager.playWind();
		}
		this.angle = this.pendingAngle;
		this.power = this.pendingPower;

		AppUtils.setWind(this.angle, this.power);
		String str1 = "Set Wind Now:Angle:" + this.angle + "|Power:" + this.power;
	}

	@Override
	public final void update(float paramFloat, GameObject partner) { 
		if (this.visible) {
			Renderer localcc2dRender = this.globals.renderer;

			// The power is printed centred horizontally, half the HUD height above the indicator
			// row.
			this.windBar.drawNumber(this.globals.screenConfig.designWidth / 2, this.position.y - this.globals.battleScene.hud.height/2, this.power, 19, 0);
			// An angle of exactly 0 selects the left sprite; any other angle selects the right
			// one, at a fixed screen position on layer 12.
			if (this.angle == 0.0F) {
				localcc2dRender.draw(this.spriteLeft, Vector2.PositionFactory.obtain(320.0F, 403.0F), 12, false);
			} else {
				localcc2dRender.draw(this.spriteRight, Vector2.PositionFactory.obtain(325.0F, 403.0F), 12, false);
			}
		}
	}

	@Override
	public final void update() { }
}
