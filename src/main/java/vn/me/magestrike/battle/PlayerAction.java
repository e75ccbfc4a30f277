/*
 * Declares nine player action constants that serve as state values.
 */
package vn.me.magestrike.battle;

public enum PlayerAction {
	HOLD, MOVE, BE_SHOOT_NORMAL, DEATH, CHUAN_BI_BAN, BAN, FALL_DOWN, CLOSE_EYES, OPEN_EYES
}
