/*
 * Callback for BoardListItem.select, which passes the card's bound Unit.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.model.Unit;

public interface OnItemSelectedListener {
	public void onItemSelected(final Unit item);
}
