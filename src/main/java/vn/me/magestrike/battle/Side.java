/*
 * Names the two battle sides.
 */
package vn.me.magestrike.battle;

public enum Side {
	LEFT, RIGHT;
}
