/*
 * Receives the code of the tile chosen on an ActionMenu: 1, 2, 4, 5 or 6.
 */
package vn.me.magestrike.ui;

public interface ActionMenuListener {

	void onOptionSelected(ActionMenu menu, int action);

}
