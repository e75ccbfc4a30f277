/*
 * Attached by showUnit to the centre-sprite modifier. The one-argument callback marks the menu
 * showing; the two-argument callback clears that flag and calls spinOptions.
 */
package vn.me.magestrike.ui;

final class ActionMenuStartListener implements org.andengine.c.a.h {
	
	final ActionMenu menu;

	ActionMenuStartListener(ActionMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void a(Object pItem) {
		menu.isHiding = false;
		menu.isShowing = true;
	}

	@Override
	public final void a(org.andengine.d.h.e pShape, Object pItem) {
		menu.isShowing = false;
		menu.spinOptions();
	}
}
