/*
 * Shared session state reached through getInstance, which creates the single instance on its first
 * call; it starts active, with selected at -1 and an empty player list.
 */
package vn.me.magestrike.model;

import java.util.ArrayList;

/** Lazily created shared session state. */
public final class Session {
    public int turn;
    public int round;
    public String name;
    public int score;
    public ArrayList players = new ArrayList();
    public int lives;
    public int coins;
    public byte mode;
    public boolean active = true;
    public int selected = -1;

    public static Session instance;
    public static Session getInstance() {
        if (instance == null) instance = new Session();
        return instance;
    }
}
