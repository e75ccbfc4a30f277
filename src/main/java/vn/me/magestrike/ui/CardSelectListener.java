/*
 * Callback that receives the Hero a CardGrid tap has just selected.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.model.Hero;

public interface CardSelectListener 
{
	void onCardSelected(Hero hero);
}
