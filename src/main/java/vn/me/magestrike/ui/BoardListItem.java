/*
 * One card in the horizontal board list. The constructor lays out a portrait, a two-texture
 * backdrop, title, name, level and price labels and four slot sprites, all shifted by topOffset,
 * and bind later fills them from a Unit. BoardListScene creates five of these, calls bind each
 * frame for the visible ones and calls select on a tap. bind does its work only when handed a
 * different Unit object, so repeated calls with the same one are cheap. Portrait textures come
 * from image files on disk and are kept in a HashMap that the scene shares among all five cards.
 */
package vn.me.magestrike.ui;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

import org.andengine.c.f.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.model.Unit;
import vn.me.magestrike.util.AppUtils;

public final class BoardListItem extends org.andengine.c.b.a {
	private float topOffset;
	private String titleText;
	private String nameText;
	private String levelText;
	/**
	 * Last bound unit; bind compares it by reference and select passes it to the listener.
	 */
	private Unit item;
	/**
	 * Each slot is built over hasPer then dontHasPer; bind picks index 0 or 1 per slot from the
	 * unit's level and maxHp.
	 */
	private org.andengine.c.e.i[] slotSprites;
	boolean highlighted;
	private org.andengine.c.e.f portrait;
	private org.andengine.c.e.f overlay;
	private org.andengine.c.e.i flagIcon;
	private a_2 titleLabel;
	private a_2 nameLabel;
	private a_2 levelLabel;
	private a_2 priceLabel;
	private org.andengine.c.e.i priceIcon;
	private OnItemSelectedListener listener;
	private Context context;
	/**
	 * bind calls setRegion on this with either a loaded texture or defaultTexture.
	 */
	protected IconSprite card;
	private org.andengine.opengl.c.c.b defaultTexture;
	/**
	 * Keyed by Unit.gold and shared with the other cards of the same scene, so one file is loaded
	 * once for all of them.
	 */
	private HashMap textureCache;

	/**
	 * @param vbo bộ đệm đỉnh
	 * @param font font chữ
	 */
	public BoardListItem(final org.andengine.opengl.c.c.b leftTexture, final org.andengine.opengl.c.c.b rightTexture, 
			final org.andengine.opengl.d.e vbo, final org.andengine.opengl.a.a_2 font, 
			final org.andengine.opengl.c.c.b dontHasPer, final org.andengine.opengl.c.c.b hasPer, 
			final org.andengine.opengl.c.c.b lock,
			final OnItemSelectedListener onItemSelectedListener, 
			final BaseGameActivity activity, final HashMap imageCache,
			final org.andengine.opengl.c.c.b datCuocTexture,
			final org.andengine.opengl.c.c.b goldTexture) {
		super(0, 83 + 3, 182, 390, vbo);
		// Every y position below adds this offset; e.g. the title row lands at 195 - 22 = 173 and
		// the slot row at 300 - 22 = 278.
		this.topOffset = -22;
		this.titleText = "";
		this.nameText = "";
		this.levelText = "";
		this.item = null;
		this.slotSprites = new org.andengine.c.e.i[4];
		this.highlighted = false;
		this.context = null;
		this.textureCache = null;
		this.defaultTexture = null;

		// The lock texture doubles as the fallback portrait whenever no image file is found.
		defaultTexture = lock;
		
		card = new IconSprite(lock);
		portrait = new org.andengine.c.e.f(25, 22 + this.topOffset, 132, 154, this.card, vbo);
		this.c(portrait);

		// Sized from portrait's D() and E() and attached to portrait rather than to the card; bind
		// later passes it true or false from u.alive.
		overlay = new org.andengine.c.e.f(0, 0, portrait.D(), portrait.E(), lock, vbo);
		overlay.a(false);
		portrait.c(overlay);

		// Built over leftTexture then rightTexture; bind selects index 1 for flying units and 0
		// otherwise.
		flagIcon = new org.andengine.c.e.i(0, this.topOffset, 182, 390, 
				new org.andengine.opengl.c.c.f(leftTexture.a(), 
						leftTexture, rightTexture), vbo);
		this.c(flagIcon);

		//Khởi tạo label
		context = (Context)activity.getApplicationContext();
		listener = onItemSelectedListener;
		textureCache = imageCache;
		titleLabel = new a_2(48, 
				195 + this.topOffset, font,
				"textId", 30, vbo);
		titleLabel.a(0.98f, 0.878f, 0.682f);
		this.c(titleLabel);

		nameLabel = new a_2(0, 
				236 + this.topOffset, font,
				"textName", 30, new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 620, 0, org.andengine.d.a_2.CENTER), vbo);
		nameLabel.a(0.98f, 0.878f, 0.682f);
		nameLabel.a(org.andengine.c.f.e.WORDS);
		nameLabel.m(182);
		this.c(nameLabel);

		levelLabel = new a_2(0, 
				260 + this.topOffset, font, 
				"textLevel", 30, new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 620, 0, org.andengine.d.a_2.CENTER), vbo);
		levelLabel.a(0.98f, 0.878f, 0.682f);
		levelLabel.a(org.andengine.c.f.e.WORDS);
		levelLabel.m(182);
		this.c(levelLabel);
		
		// Left aligned, unlike the name and level labels; bind recomputes its x every time, so the
		// 0 here is only a starting value.
		priceLabel = new a_2(0, 
			344 + this.topOffset, font, 
			"datcuoc", 30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), vbo);
		priceLabel.a(0.98f, 0.878f, 0.682f);
		// The icon is a child of priceLabel, so this x is relative to the label; bind moves it to
		// x = priceLabel.D() whenever a price is shown.
		priceIcon = new org.andengine.c.e.i(priceLabel.Q() + 2, 
			(priceLabel.E() - datCuocTexture.e())/ 2,
				new org.andengine.opengl.c.c.f(datCuocTexture.a(), 
						datCuocTexture, goldTexture), vbo);
		priceLabel.c(priceIcon);
		this.c(priceLabel);

		//assert slotSprites.length = 4
		for (int i = 0; i < slotSprites.length; ++i) {
			slotSprites[i] =
				new org.andengine.c.e.i(44 + i * 24, 300 + this.topOffset, 
					new org.andengine.opengl.c.c.f(hasPer.a(), hasPer, dontHasPer), vbo);
			this.c(slotSprites[i]);
		}
	}

	/**
	 * Does nothing until bind has stored a unit; the listener is told first, then u() runs and
	 * bumpOut is attached.
	 */
	public final void select() {
		if (this.item != null) {
			this.listener.onItemSelected(this.item);
			final org.andengine.c.a.u bumpOut = new org.andengine.c.a.u(new org.andengine.c.a.t(0.3f, 1.1f, 1f));
			this.u();
			this.a(bumpOut);
		}
	}

	/**
	 * Returns at once for null, leaving the last unit on screen, and skips all work when u is the
	 * object already bound; edits to fields of that same object do not show until another unit is
	 * bound in between.
	 */
	protected final void bind(final org.andengine.opengl.c.e engine, final Unit u) {
		if (u == null) {
			return;
		}
		if (this.item == null || this.item != u) {
			this.item = u;
			// The string resource is formatted with u.hp; fullscreen mode picks the short variant.
			final String title = context.getString(
					DisplayState.fullscreen ?
					R.string.board_list_item_name_short :
					R.string.board_list_item_name, u.hp);
			float textWidth;
			float maxTextWidth;
			// A title whose length reaches L() is skipped and the old one stays. The label is
			// centred in a 115-wide band from x 48: a text width of 75 gives 48 + (115 - 75) * 0.5
			// = 68.
			if (title.length() < titleLabel.L() && title.compareTo(this.titleText) != 0) {
				titleLabel.a(title);
				textWidth = titleLabel.D();
				maxTextWidth = 115;
				titleLabel.a(48 + (maxTextWidth - textWidth) * 0.5f, titleLabel.h());
				this.titleText = title;
			}

			// A null or too long title leaves the previous unit's name on screen.
			if (u.title != null && (this.item.title.compareTo(this.nameText) != 0) && (this.item.title.length() < this.nameLabel.L())) {
				this.nameLabel.a(this.item.title);
				this.nameText = this.item.title;
			}

			final String levelText = "Lv " + u.exp;
			if (levelText.length() < this.levelLabel.L() && this.levelText.compareTo(levelText) != 0) {
				this.levelLabel.a(levelText);
				this.levelText = levelText;
			}
			float x;
			// flags is both the zero test and the number shown; with zero the label reads a dash,
			// the icon gets false and the label is centred using B.
			if (u.flags == 0) {
				this.priceLabel.a("-");
				this.priceIcon.a(false);
				x = (this.B - this.priceLabel.Q()) / 2;
				this.priceLabel.a(x, this.priceLabel.h());
			} else {
				// kind 0 selects icon index 0 and any other kind index 1; both branches show the
				// same text.
				if (u.kind == 0) {
					this.priceLabel.a("" + u.flags);
					this.priceIcon.a(true);
					this.priceIcon.c(0);
				} else {
					this.priceLabel.a("" + u.flags);
					this.priceIcon.a(true);
					this.priceIcon.c(1);
				}
				// Label and icon are centred together in a 120-wide band from x 50: widths 40 and
				// 30 give 50 + (120 - 70) * 0.5 = 75, and the icon then sits at x 40 inside the
				// label.
				textWidth = this.priceLabel.D() + this.priceIcon.D();
				maxTextWidth = 120;
				this.priceLabel.a(50 + (maxTextWidth - textWidth) * 0.5f, this.priceLabel.h());
				this.priceIcon.a(this.priceLabel.D(), this.priceIcon.h());
			}
			// Every slot is reset first, so a previous unit's slot layout never carries over.
			for (int i = 0; i < this.slotSprites.length; ++i) {
				this.slotSprites[i].a(true);
				this.slotSprites[i].c(1);
			}
			// At most four slots are marked however high the level is.
			final int level = Math.min(this.item.level, this.slotSprites.length);
			int firstSlot = 0;
			// With maxHp 2 only the middle slots stay in use: slots 0 and 3 get false and marking
			// starts at slot 1.
			if (this.item.maxHp == 2) {
				firstSlot = 1;
				this.slotSprites[0].a(false);
				this.slotSprites[3].a(false);
			}
			for (int j = 0; j < level; ++j) {
				// Stops the overrun to index 4 when firstSlot is 1 and level is 4; level 3 marks
				// slots 1, 2 and 3, and slot 3 still has false.
				if (j + firstSlot < this.slotSprites.length) {
					this.slotSprites[j + firstSlot].c(0);
				}
			}
			if (u.alive) {
				overlay.a(true);
			}
			else {
				overlay.a(false);
			}
			if (u.flying) {
				this.flagIcon.c(1);
			}
			else {
				this.flagIcon.c(0);
			}
			// Without a cache map the default texture is used and no file is read.
			if (this.textureCache != null) {
				org.andengine.opengl.c.c.b texture = (org.andengine.opengl.c.c.b) this.textureCache.get(u.gold);
				if (texture == null) {
					ImageCache.getInstance();
					// The file name is the md5 hex of ImageCache.buildPath(3, u.gold), resolved by
					// AppUtils.getImagePath.
					final String path = ImageCache.buildPath(3, u.gold);
					final String filename = AppUtils.md5Hex(path);
					final String fullpath = AppUtils.getImagePath(filename + "");
					final File localFile = new File(fullpath);

					org.andengine.opengl.c.a.a.a_2 textureAssistant = null;
					if (localFile.exists()) {
						org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(localFile);
						textureAssistant = new org.andengine.opengl.c.a.a.a_2(engine, source.c(), source.d(), org.andengine.opengl.c.f.b);
						texture = org.andengine.opengl.c.a.a.b.a(textureAssistant, source, 0);
					}
					// A missing file leaves texture null: nothing is loaded or cached, the portrait
					// shows the default texture, and the file is checked again on a later bind.
					if (texture != null) {
						// texture is set only inside the exists branch, so textureAssistant is
						// non-null here.
						textureAssistant.f();
						this.textureCache.put((Object)u.gold, (Object)texture);
					}
				}
				if (texture != null) {
					this.card.setRegion(texture, this.portrait);
				} else {
					this.card.setRegion(this.defaultTexture, this.portrait);
				}
			}
			else {
				this.card.setRegion(this.defaultTexture, this.portrait);
			}
		}
	}

	@Override
	protected final void c(final org.andengine.opengl.util.e gL10,
			final org.andengine.b.a.a_2 camera) {
	}

	@Override
	protected final void i(final float dt) {
		super.i(dt);
	}
}
