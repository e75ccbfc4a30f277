/*
 * Fills SpellSelectScene's detail texts from the chosen Hero. str is cut to an int after the
 * countDown label (12.7 shows 12), agi follows mana, wis is the count, and portrait becomes the
 * note, which is then moved below the count line.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.R;
import vn.me.magestrike.model.Hero;

final class SpellStatusListener implements CardSelectListener {
	final SpellSelectScene owner;

	SpellStatusListener(SpellSelectScene spellSelectScene) {
		owner = spellSelectScene;
	}
	
	public final void onCardSelected(Hero spell) {
		owner.spellNameText.a(spell.name);
		owner.countdownText.a(owner.context.getString(R.string.countDown) + " " + (int)spell.str);
		owner.manaText.a(owner.context.getString(R.string.mana) + " " + spell.agi);
		owner.spellButton.a(true);
		owner.spellCountText.a("" + spell.wis);
		owner.notificationText.a(spell.portrait);
		owner.notificationText.a(owner.notificationText.g(), owner.spellCountText.h() + owner.spellCountText.E() + 0);
	}
}
