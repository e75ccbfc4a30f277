/*
 * Shows a ring of option tiles around a centre sprite for one Mob and reports which tile was
 * tapped. showUnit lays the tiles out and gives the centre sprite a modifier carrying
 * ActionMenuStartListener. That listener's two-argument callback calls spinOptions, which gives
 * each tile a modifier whose position arguments run from the layout offsets back to 0, the reverse
 * of showUnit. spinOptions also gives the centre a modifier carrying ActionMenuFinishListener.
 * ActionMenuTapListener stores the tapped tile's code in selectedOption and also calls
 * spinOptions. ActionMenuFinishListener then hands any nonzero code to the ActionMenuListener.
 */
package vn.me.magestrike.ui;

import org.andengine.c.a_2;

import vn.me.magestrike.model.Mob;
import vn.me.magestrike.inventory.RecordList;

public final class ActionMenu extends a_2 {

	/**
	 * Mob from the last accepted showUnit call; its id is compared to skip a repeated call for the
	 * same unit.
	 */
	private Mob unit;

	private org.andengine.c.e.f centerSprite;
	/**
	 * Package-visible so ActionMenuTapListener can compare the touched area against each tile. All
	 * five tiles share selectionListener.
	 */
	org.andengine.c.e.c optionOne, optionTwo, optionFive,
			optionSix, optionFour;
	private org.andengine.opengl.c.c.c primaryTexture;
	private org.andengine.opengl.c.c.c optionTexture, optionTextureThree,
			optionTextureTwo, optionTextureFour;
	private org.andengine.c.c.b scene;
	private org.andengine.opengl.c.c.b backgroundTexture;
	/**
	 * Written only by the two listener classes; nothing in this class reads them.
	 */
	boolean isShowing, isHiding;
	/**
	 * Chooses between the cross layout and the angled layout; it is read afresh at every showUnit
	 * and spinOptions call.
	 */
	private boolean compact;

	/**
	 * Attached to the centre-sprite modifier built by spinOptions, so a tap is reported only after
	 * that modifier calls back.
	 */
	private org.andengine.c.a.h finishListener = new ActionMenuFinishListener(this);

	/**
	 * Attached to the centre-sprite modifier built by showUnit; its two-argument callback is what
	 * starts spinOptions.
	 */
	private org.andengine.c.a.h scaleListener = new ActionMenuStartListener(this);

	private org.andengine.opengl.d.e vertexBufferObjectManager;

	/**
	 * May be null, in which case a selection is dropped.
	 */
	ActionMenuListener listener;
	/**
	 * 0 means nothing chosen; ActionMenuTapListener writes 1, 2, 4, 5 or 6, and showUnit and
	 * ActionMenuFinishListener reset it to 0.
	 */
	int selectedOption;

	public final Mob getUnit() {
		return unit;
	}

	/**
	 * Field initializers run before the constructor body, so this is set before the tiles below
	 * are built with it.
	 */
	private org.andengine.c.e.d selectionListener = new ActionMenuTapListener(this);

	public ActionMenu(org.andengine.c.c.b scene,
			org.andengine.opengl.c.c.b backgroundTexture,
			org.andengine.opengl.c.c.c primaryTexture,
			org.andengine.opengl.c.c.c optionTexture,
			org.andengine.opengl.c.c.c optionTextureTwo,
			org.andengine.opengl.c.c.c optionTextureThree,
			org.andengine.opengl.c.c.c optionTextureFour,
			ActionMenuListener listener, org.andengine.opengl.d.e vbo) {
		super();
		this.backgroundTexture = backgroundTexture;
		this.scene = scene;
		this.primaryTexture = primaryTexture;
		this.optionTexture = optionTexture;
		this.optionTextureTwo = optionTextureTwo;
		this.optionTextureThree = optionTextureThree;
		this.optionTextureFour = optionTextureFour;
		this.listener = listener;
		this.vertexBufferObjectManager = vbo;
		compact = false;

		a(false);
		centerSprite = new org.andengine.c.e.f(0, 0,
				this.backgroundTexture, vbo);

		optionOne = new org.andengine.c.e.c(0, 0,
				this.primaryTexture, vbo, selectionListener);
		optionTwo = new org.andengine.c.e.c(0, 0, optionTexture,
				vbo, selectionListener);
		optionFive = new org.andengine.c.e.c(0, 0, optionTextureTwo,
				vbo, selectionListener);
		optionSix = new org.andengine.c.e.c(0, 0,
				optionTextureThree, vbo, selectionListener);
		optionFour = new org.andengine.c.e.c(0, 0,
				optionTextureFour, vbo, selectionListener);
		c(centerSprite);
		c(optionOne);
		c(optionTwo);
		c(optionFive);
		c(optionSix);
		c(optionFour);
	}

	public final void spinOptions() {
		scene.b((org.andengine.c.c.e) optionOne);
		scene.b((org.andengine.c.c.e) optionTwo);
		scene.b((org.andengine.c.c.e) optionFive);
		scene.b((org.andengine.c.c.e) optionSix);
		scene.b((org.andengine.c.c.e) optionFour);

		// cdoi is 10 plus backgroundHalfSideLength. Each x[i], y[i] pair is the offset for op[i].
		// Slot 0 gets (-tileHalfWidth, -cdoi) and slot 2 gets (-tileHalfWidth, cdoi -
		// optionTexture.e()). Slots 1 and 3 share y -tileHalfHeight, at x cdoi - optionTexture.d()
		// and -cdoi.
		final float backgroundHalfSideLength = backgroundTexture.d() * 0.5f;
		final float tileHalfWidth = optionTexture.d() * 0.5f;
		final float tileHalfHeight = optionTexture.e() * 0.5f;
		float spacing = 10;
		final float cdoi = spacing + backgroundHalfSideLength;
		final float x[] = {
				-tileHalfWidth,
				cdoi - optionTexture.d(),
				-tileHalfWidth,
				-cdoi
		};
		final float y[] = {
				-cdoi,
				-tileHalfHeight,
				cdoi - optionTexture.e(),
				-tileHalfHeight
		};
		// Outside compact mode, slots 1 and 3 sit 30 degrees off the horizontal at radius cdoi.
		// With backgroundHalfSideLength 50, cdoi is 60, x[1] is about 51.96, x[3] about -51.96,
		// and both y values are -30.
		if (!compact) {
			x[1] = (float) (cdoi * Math.cos(Math.toRadians(30.0)));
			x[3] = -x[1];
			y[1] = (float) (cdoi * -Math.sin(Math.toRadians(30.0)));
			y[3] = y[1];
		}
		org.andengine.d.h.a.a easing = org.andengine.d.h.a.a
				.a();
		// Slot 1 takes optionFive when optionFive.c() is true, otherwise optionTwo. The order must
		// match the x and y arrays.
		org.andengine.c.e.f op[] = {
				optionOne, optionFive.c() ? optionFive : optionTwo,
				optionFour, optionSix
		};

		for (int i = 0; i < op.length; i++) {
			org.andengine.c.e.f tile = op[i];
			float offset = 0;
			// offset is always 0, so each tile's position arguments run between x[i], y[i] and 0.
			tile.u();
			tile.c(offset, offset);
			tile.a(new org.andengine.c.a.m(new org.andengine.c.a.j(0.5f, x[i], offset, y[i], offset,
					easing), new org.andengine.c.a.t(0.5f, 1f, 0.05f, easing)));
		}
		centerSprite.a(-backgroundHalfSideLength, -backgroundHalfSideLength);
		centerSprite.u();
		centerSprite.a(new org.andengine.c.a.m(new org.andengine.c.a.s(0.5f, 0, 360,
				finishListener, easing), new org.andengine.c.a.t(0.5f, 1, 0.2f, easing)));
	}

	/**
	 * Ignores a null u, and ignores u when c() is true and u has the current unit's id. Otherwise
	 * it clears any pending selection, stores u and rebuilds the layout; diff is passed on to
	 * a(diff, spawnTime).
	 */
	public final void showUnit(float diff, Mob u) {
		if (u != null) {
			if (!(c() && u.id == unit.id)) {
				selectedOption = 0;
				unit = u;
				// Exactly one of optionTwo and optionFive is passed true: optionTwo gets !allied
				// and optionFive gets allied.
				boolean allied = RecordList.getInstance().isActive(u.id);
				optionTwo.a(!allied);
				optionFive.a(allied);
				float spawnTime = 190f;
				optionOne.a(compact);
				a(diff, spawnTime);
				// Each b-then-a pair on scene covers a tile in use for this unit: optionOne only
				// when compact, then the allied-dependent tile, optionSix and optionFour.
				if (compact) {
					scene.b((org.andengine.c.c.e) optionOne);
					scene.a((org.andengine.c.c.e) optionOne);
				}
				if (!allied) {
					scene.b((org.andengine.c.c.e) optionTwo);
					scene.a((org.andengine.c.c.e) optionTwo);
				} else {
					scene.b((org.andengine.c.c.e) optionFive);
					scene.a((org.andengine.c.c.e) optionFive);
				}
				scene.b((org.andengine.c.c.e) optionSix);
				scene.a((org.andengine.c.c.e) optionSix);
				scene.b((org.andengine.c.c.e) optionFour);
				scene.a((org.andengine.c.c.e) optionFour);

				a(true);
				final float backgroundHalfSideLength = backgroundTexture
						.d() * 0.5f;
				final float tileHalfWidth = optionTexture.d() * 0.5f;
				final float tileHalfHeight = optionTexture.e() * 0.5f;
				float spacing = 10;
				final float cdoi = spacing + backgroundHalfSideLength;
				final float x[] = {
						-tileHalfWidth,
						cdoi - optionTexture.d(),
						-tileHalfWidth,
						-cdoi
				};
				final float y[] = {
						-cdoi,
						-tileHalfHeight,
						cdoi - optionTexture.e(),
						-tileHalfHeight
				};
				// Unlike the 30-degree formula in spinOptions, this uses fixed values. x[3] is -74
				// and x[1] is 74 minus optionTexture.d(), for example 34 when d() is 40; both y
				// values are -42.75.
				if (!compact) {
					x[3] = -74f;
					x[1] = -x[3] - optionTexture.d();
					y[1] = -42.75f;
					y[3] = y[1];
				}
				org.andengine.d.h.a.b easing = org.andengine.d.h.a.b
						.a();
				// Here slot 1 follows allied directly, where spinOptions checks optionFive.c().
				org.andengine.c.e.f op[] = {
						optionOne, allied ? optionFive : optionTwo,
						optionFour, optionSix
				};
				for (int i = 0; i < op.length; i++) {
					org.andengine.c.e.f tile = op[i];
					float offset = 0;
					tile.u();
					tile.c(offset, offset);
					// Each tile is reset to d(0.2f) and position (0, 0); the paired t modifier
					// also starts at 0.2f.
					tile.d(0.2f);
					tile.a(0, 0);
					tile.a(new org.andengine.c.a.m(new org.andengine.c.a.j(0.7f, offset, x[i],
							offset, y[i], easing),
							new org.andengine.c.a.t(0.7f, 0.2f, 1, easing)));
				}
				centerSprite.a(-backgroundHalfSideLength,
						-backgroundHalfSideLength);
				centerSprite.u();
				// The s modifier carrying scaleListener has 3.7f as its first argument, against
				// 0.7f for the paired t modifier and the tiles.
				centerSprite.a(new org.andengine.c.a.m(new org.andengine.c.a.s(3.7f, 0, 360,
						scaleListener, easing), new org.andengine.c.a.t(0.7f, 0.2f, 1, easing)));
			}
		}
	}

	/**
	 * Has no effect until the next showUnit or spinOptions call; nothing is laid out again here.
	 */
	public final void setCompact(boolean compact) {
		this.compact = compact;
	}
}
