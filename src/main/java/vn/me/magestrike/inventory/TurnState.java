/*
 * Keeps the state of a turn in one lazily created instance: a mode, an index, current and next
 * players, flags for locked, ended, finished and canceled, and a list of Label entries.
 * reset(true) restores every value and also empties the entries, while reset(false) keeps them.
 * Because the constructor calls reset(true), entries is never null after getInstance.
 */
package vn.me.magestrike.inventory;

import vn.me.magestrike.model.Label;

public final class TurnState {
    private static TurnState instance = null;

    private TurnState() {
        this.reset(true);
    }

    public int mode;

    public vn.me.magestrike.model.PlayerData next;

    public static TurnState getInstance() {
        if (instance == null) {
            instance = new TurnState();
        }
        return instance;
    }

    public int index;

    public boolean canceled;

    /**
     * Sets mode to 1 and index to -1; when entriesToo is true the list is created if missing, so
     * addEntry can always walk it.
     */
    public final void reset(boolean entriesToo) {
        mode = 1;
        index = -1;
        if (entriesToo) {
            if (entries != null) {
                entries.clear();
            } else {
                entries = new java.util.ArrayList();
            }
        }
        current = null;
        locked = false;
        ended = false;
        next = null;
        finished = false;
        canceled = false;
    }

    public vn.me.magestrike.model.PlayerData current;

    public boolean ended;

    public java.util.ArrayList entries;

    public boolean locked;

    public boolean finished;

    /**
     * Labels are unique by x: the first label with a given x is kept and later ones with the same
     * x are dropped.
     */
    public final void addEntry(Label label) {
        boolean exists = false;
        for (int i = 0; i < entries.size(); i++) {
            Label label2 = (Label) entries.get(i);
            if (label2.x == label.x) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            entries.add(label);
        }
    }
}
