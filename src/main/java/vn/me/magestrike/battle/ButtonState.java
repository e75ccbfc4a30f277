package vn.me.magestrike.battle;

/** States of an item slot in the battle item panel. */
public enum ButtonState {
    NORMAL, SELECTED, WAITING_REQUEST, WAITING_RESPONSE, LOCKED
}
