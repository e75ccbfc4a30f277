/*
 * Ends the cycle started by spinOptions. The one-argument callback sets isHiding and clears
 * isShowing. The two-argument callback clears isHiding, calls menu.a(false) and reports any
 * pending option.
 */
package vn.me.magestrike.ui;

final class ActionMenuFinishListener implements org.andengine.c.a.h {

	final ActionMenu menu;

	ActionMenuFinishListener(ActionMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void a(Object pItem) {
		menu.isShowing = false;
		menu.isHiding = true;
	}

	@Override
	public final void a(org.andengine.d.h.e pShape, Object pItem) {
		menu.isHiding = false;
		menu.a(false);
		// selectedOption is cleared before the listener runs, so a listener that calls back into
		// the menu sees 0. A null listener or a code of 0 reports nothing.
		if (menu.listener != null && menu.selectedOption != 0) {
			int option = menu.selectedOption;
			menu.selectedOption = 0;
			menu.listener.onOptionSelected(menu, option);
		}
	}
}
