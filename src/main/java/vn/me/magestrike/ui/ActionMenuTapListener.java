/*
 * Turns a tap on an ActionMenu tile into an option code and starts spinOptions. The code reaches
 * ActionMenuListener only later, through ActionMenuFinishListener.
 */
package vn.me.magestrike.ui;

final class ActionMenuTapListener implements org.andengine.c.e.d {
	
	final ActionMenu menu;

	ActionMenuTapListener(ActionMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void a(org.andengine.c.e.c pTouchedAreaCentre) {
		// option code reported to the listener once the menu has closed
		menu.selectedOption = 0;
		// Codes follow the tile field names, so there is no code 3. An area that matches no tile
		// leaves 0: spinOptions still runs but nothing is reported.
		if (pTouchedAreaCentre.equals(menu.optionOne)) {
			menu.selectedOption = 1;
		} else if (pTouchedAreaCentre.equals(menu.optionTwo)) {
			menu.selectedOption = 2;
		} else if (pTouchedAreaCentre.equals(menu.optionFour)) {
			menu.selectedOption = 4;
		} else if (pTouchedAreaCentre.equals(menu.optionFive)) {
			menu.selectedOption = 5;
		} else if (pTouchedAreaCentre.equals(menu.optionSix)) {
			menu.selectedOption = 6;
		}
		menu.spinOptions();
	}
}
