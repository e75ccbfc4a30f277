/*
 * Names the battle message kinds, from loading and moves through firing, skills, turn changes and
 * game end.
 */
package vn.me.magestrike.battle;

public enum MessageType {
	load_physic, done_loading, move, fire, using_skill, nexturn, finishgame, player_infor, bonus, start_game, tranformation, some_one_dead, push;
}
