/*
 * Keeps the local player's progress in one lazily created instance: win, loss, rank and point
 * counters, lists of rooms, sessions, history and pending items, a list of entries with a selected
 * index, per-speed Config slots and per-race reward lists. Callers read and write most fields
 * directly; the methods look up rooms, entries and slots, fill rewards, and clear groups of state.
 * reset clears match progress and also empties the model.Session roster, while clearEntries clears
 * only entries, rewards and the selection.
 */
package vn.me.magestrike.inventory;

import vn.me.magestrike.model.Config;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.model.SortKey;

public final class PlayerState {

    public int wins;

    public int coins;

    /**
     * Emptied by reset.
     */
    public java.util.ArrayList sessions;

    /**
     * Fields not set here keep Java defaults: the booleans are false and the ints zero.
     */
    private PlayerState() {
        this.visible = true;
        this.dirty = false;
        this.tier = 0;
        this.rooms = new java.util.ArrayList();
        this.sessions = new java.util.ArrayList();
        this.history = new java.util.ArrayList();
        this.cache = new android.util.SparseArray();
        this.entries = new java.util.ArrayList();
        this.pending = new java.util.ArrayList();
        this.slots = new java.util.ArrayList();
        this.rewards = new android.util.SparseArray();
        this.coins = 0;
        this.name = "";
        this.title = "";
    }

    public java.util.ArrayList history;

    public boolean premium;

    public java.util.ArrayList entries;

    public boolean ready;

    public int mode;

    public int points;

    /**
     * Config objects, one per speed value; findSlot and hasFinishedSlot match on speed.
     */
    public java.util.ArrayList slots;

    public boolean loaded;

    public java.util.ArrayList rooms;

    /**
     * Maps a race id to its ArrayList of reward items; only putRewards fills it and only
     * clearEntries empties it.
     */
    public android.util.SparseArray rewards;

    public int best;

    public String title;

    public int limit;

    public int streak;

    public int count;

    public int rank;

    public int losses;

    public int total;

    public boolean visible;

    /**
     * Keyed by int; emptied by reset, clearCache and removeCached.
     */
    public android.util.SparseArray cache;

    public boolean active;

    public String name;

    /**
     * Index into entries; getSelectedId moves it back to 0 when it is out of range.
     */
    public int selectedIndex;

    public java.util.ArrayList pending;

    public boolean dirty;

    private static PlayerState instance = null;

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerState();
        }
        return instance;
    }

    // Returns the stored slot for the given speed, or a new unstored one with a default width
    private Config findSlot(int speed) {
        // The new Config is never added to slots, so changes made to it are lost unless the caller
        // stores it.
        Config result = null;
        int scount = this.slots.size();
        for (int i = 0; i < scount; i++) {
            Config slot = (Config) this.slots.get(i);
            if (slot.speed == speed) {
                result = slot;
                return result;
            }
        }
        result = new Config();
        result.speed = speed;
        // modeOff starts with width 2 and modeOn with width 1; any other speed keeps Config's
        // default width.
        if (speed == Config.modeOff) {
            result.width = 2;
        } else if (speed == Config.modeOn) {
            result.width = 1;
        }
        return result;
    }

    /**
     * Linear search returning the first room with the id, or null when none matches or rooms is
     * null.
     */
    public final Mob findRoomById(int r) {
        Mob result = null;
        if (rooms != null) {
            for (int i = 0; i < rooms.size(); i++) {
                if (((Mob) rooms.get(i)).id == r) {
                    result = (Mob) rooms.get(i);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Clears counters and lists but keeps name, title, coins, premium, entries, slots, rewards and
     * selectedIndex. It also empties the shared model.Session roster.
     */
    public final void reset() {
        loaded = false;
        ready = false;
        active = false;
        wins = 0;
        losses = 0;
        rank = 0;
        points = 0;
        best = 0;
        streak = 0;
        count = 0;
        total = 0;
        limit = 0;
        if (rooms != null) {
            rooms.clear();
        }
        if (history != null) {
            history.clear();
        }
        if (cache != null) {
            cache.clear();
        }
        if (pending != null) {
            pending.clear();
        }
        // This is model.Session, not the static inventory.Session; selected and active change only
        // when its player list exists.
        vn.me.magestrike.model.Session pdata = vn.me.magestrike.model.Session.getInstance();
        if (pdata.players != null) {
            pdata.players.clear();
            pdata.selected = -1;
            pdata.active = true;
        }
        if (sessions != null) {
            sessions.clear();
        }
        dirty = false;
    }

    public final void removeCached(int r) {
        if (cache != null) {
            cache.remove(r);
        }
    }

    /**
     * Sets selectedIndex to the first entry with the id; on a miss the index is left unchanged and
     * false is returned.
     */
    public final boolean selectEntry(int raceId) {
        if (entries != null) {
            int ecount = entries.size();
            for (int i = 0; i < ecount; i++) {
                if (((SortKey) entries.get(i)).id == raceId) {
                    selectedIndex = i;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces any list already stored for the race.
     */
    public final void putRewards(int raceId, java.util.ArrayList rewardItems) {
        rewards.put(raceId, rewardItems);
    }

    public final void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Null when no list was stored for the race.
     */
    public final java.util.ArrayList getRewards(int raceId) {
        return (java.util.ArrayList) rewards.get(raceId);
    }

    public final void clearEntries() {
        selectedIndex = 0;
        if (entries != null) {
            entries.clear();
        }
        if (rewards != null) {
            rewards.clear();
        }
    }

    /**
     * True when the index is in range and the profile's selection index reaches the entry's
     * priority; for example a priority of 3 needs a selection index of 3 or more.
     */
    public final boolean hasSelectedEntry() {
        return entries != null && selectedIndex >= 0 && selectedIndex < entries.size() && Session.profile.selection.index >= ((SortKey) entries.get(selectedIndex)).priority;
    }

    /**
     * Returns 1 when there are no entries. An out-of-range index is reset to 0 as a side effect:
     * with 2 entries and selectedIndex 5, the index becomes 0 and the first entry's id is
     * returned.
     */
    public final int getSelectedId() {
        int result = 1;
        if (entries != null && entries.size() > 0) {
            if (selectedIndex < 0 || selectedIndex >= entries.size()) {
                selectedIndex = 0;
            }
            result = ((SortKey) entries.get(selectedIndex)).id;
        }
        return result;
    }

    /**
     * Premium players use the modeOff slot and others the modeOn one; the result may be an
     * unstored default from findSlot.
     */
    public final Config getCurrentSlot() {
        return premium ? findSlot(Config.modeOff) : findSlot(Config.modeOn);
    }

    /**
     * True when a stored modeOff slot has a width equal to wins; for example wins 2 matches a
     * modeOff slot of width 2.
     */
    public final boolean hasFinishedSlot() {
        boolean result = false;
        int fcount = slots.size();
        for (int i = 0; i < fcount; i++) {
            Config slot = (Config) slots.get(i);
            if (slot.width == wins && slot.speed == Config.modeOff) {
                result = true;
                return result;
            }
        }
        return result;
    }

    /**
     * Set to 0 in the constructor.
     */
    public byte tier;
}
