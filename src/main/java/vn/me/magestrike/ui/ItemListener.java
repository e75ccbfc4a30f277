/*
 * Callback interface passing a single Dimensions value to onItemSelected.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.model.Dimensions;

public interface ItemListener 
{
	void onItemSelected(Dimensions dim);
}
