/*
 * Single callback onItemSelected, taking a ListAdapter, a c_2 object and an int.
 */
package vn.me.magestrike.policy;

import org.andengine.c.c_2;

public interface ItemSelectListener {
	public void onItemSelected(final ListAdapter adapter, final c_2 pResponse, final int i);
}
