/*
 * A 120 by 120 ClippedSprite card for one Hero, with frame, portrait and badge children. The
 * constructor builds the three children and links each back to the card with setParent, and
 * clearParents undoes those links. bindRecord loads the portrait for a Hero into a SparseArray
 * shared through the constructor, then applies the badge and frame flags, so setBadgeVisible and
 * setFrameVisible take effect only at the next bindRecord.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import java.io.File;

import org.andengine.opengl.c.a.a.a_2;

import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.model.Hero;
import vn.me.magestrike.util.AppUtils;

public final class ItemCard extends ClippedSprite {
	protected IconSprite card;
	/**
	 * Keyed by Hero.stamina; when null, bindRecord always falls back to cardTexture.
	 */
	private final SparseArray textureCache;
	private ClippedSprite background;
	private ClippedSprite portrait;
	private ClippedSprite badge;
	private boolean badgeVisible;
	private boolean frameVisible;
	private Hero hero;
	/**
	 * The icon's original texture, restored by bindRecord when there is no cache.
	 */
	private org.andengine.opengl.c.c.b cardTexture;
	private final Marker handler;

	public ItemCard(final float x, final float y, final IconSprite icon, final org.andengine.opengl.c.c.b badgeTexture, 
			final org.andengine.opengl.c.c.b frameBgTexture, 
			final org.andengine.opengl.d.e vbo, final SparseArray imageCache,
			final Marker h) {
			super(x, y, 120, 120, icon.texture, vbo);
			badgeVisible = false;
			frameVisible = false;
			cardTexture = icon.texture;
			card = icon;
			textureCache = imageCache;
			handler = h;

			background = new ClippedSprite(0, 0, this.B, this.C,
				frameBgTexture, vbo);
			this.c(background);
			background.setParent(this);
			background.a(false);

			int width = 90;
			int height = 90;
			// 15 + 90 + 15 = 120, so the portrait keeps an even 15 margin inside the card.
			portrait = new ClippedSprite(15, 15, width, height,
				icon, vbo);
			this.c(portrait);
			portrait.setParent(this);

			width = 60;
			height = 66;
			badge = new ClippedSprite((this.D() - width) / 2, (this.E() - height) / 2, 
				width, height, badgeTexture, vbo);
			this.c(badge);
			badge.setParent(this);
			badge.a(false);
	}

	public final Hero getHero() {
		return hero;
	}

	/**
	 * Reverses the three setParent(this) calls made by the constructor.
	 */
	public final void clearParents() {
		if (portrait != null) {
			portrait.setParent(null);
		}
		if (badge != null) {
			badge.setParent(null);
		}
		if (background != null) {
			background.setParent(null);
		}
	}
	

	/**
	 * Textures are cached by hero.stamina. A missing file caches nothing and leaves the card's current
	 * texture in place.
	 */
	public final void bindRecord(final org.andengine.opengl.c.e engine, final Hero hero) {
		this.hero = hero;
		if (textureCache != null) {
			org.andengine.opengl.c.c.b texture = (org.andengine.opengl.c.c.b) textureCache.get(hero.stamina);
			if (texture == null) {
				ImageCache.getInstance();
				final String path = ImageCache.buildPath(9, hero.stamina);
				final String filename = AppUtils.md5Hex(path);
				final String fullpath = AppUtils.getImagePath(filename + "");
				final File localFile = new File(fullpath);

				a_2 textureAssistant = null;
				if (localFile.exists()) {
					org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(localFile);
					textureAssistant = new a_2(engine, source.c(), source.d(), org.andengine.opengl.c.f.b);
					texture = org.andengine.opengl.c.a.a.b.a(textureAssistant, source, 0);
				}
				// f() runs whenever a file existed, even if no texture came back from it.
				if (textureAssistant != null) {
					textureAssistant.f();
				}
				if (texture != null) {
					this.textureCache.put(hero.stamina, texture);
				}
			}
			if (texture != null) {
				this.card.setRegion(texture, this.portrait);
			}
		}
		else {
			this.card.setRegion(this.cardTexture, this.portrait);
		}
		// refreshCrop runs only on the child being switched on.
		if (this.badgeVisible) {
			this.badge.a(true);
			this.badge.refreshCrop();
		} else {
			this.badge.a(false);
		}
		if (this.frameVisible) {
			this.background.a(true);
			this.background.refreshCrop();
		} else {
			this.background.a(false);
		}
	}

	public final void setBadgeVisible(final boolean b) {
		this.badgeVisible = b;
	}

	public final void setFrameVisible(final boolean b) {
		this.frameVisible = b;
	}
}
