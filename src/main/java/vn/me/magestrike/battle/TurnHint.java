/*
 * A FlashEffect that also keeps a reference to its EffectManager, which uses it as the shot hint.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.glsurfaceview.TextureSprite;

final class TurnHint extends FlashEffect {
	final EffectManager owner;

	TurnHint(EffectManager owner, TextureSprite sprite) {
		super(sprite);
		this.owner = owner;
	}
}
