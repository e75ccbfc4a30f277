/*
 * Keeps one lazily created, sorted list of Ranking records, each identified by its rank field.
 * Records are added or updated one at a time, merged in bulk, or marked online from a server list;
 * bulk changes end with Collections.sort, so Ranking's natural order decides the final order. Tier
 * values pick subsets: tier 2 records are returned by getActive and checked by isActive, and tier
 * 1 records are counted by countReady.
 */
package vn.me.magestrike.inventory;

import java.util.Collections;

import vn.me.magestrike.model.Ranking;

public final class RecordList {
    private static RecordList instance = null;

    private java.util.ArrayList records;

    /**
     * Set only by countReady and clear, so other changes leave it stale until countReady runs
     * again.
     */
    public int count;

    private RecordList() {
        this.records = new java.util.ArrayList();
        this.count = 0;
    }

    public static RecordList getInstance() {
        if (instance == null) {
            instance = new RecordList();
        }
        return instance;
    }

    /**
     * Removes the first record whose rank matches and returns it, or null if none does.
     */
    public final Ranking removeById(int id) {
        Ranking removed = null;
        int size = this.records.size();
        for (int i = 0; i < size; i++) {
            if (((Ranking) records.get(i)).rank == id) {
                removed = (Ranking) records.remove(i);
                return removed;
            }
        }
        return removed;
    }

    /**
     * Each existing record copies its fields from every list entry with the same rank, and those
     * entries are removed from the caller's list; the loop runs backwards so removals do not skip
     * items. Example: records [A(1)], list [B(1), C(2)] gives A updated from B, list [C], then
     * records [A, C] sorted. Always returns true.
     */
    public final boolean mergeList(java.util.ArrayList list) {
        for (int i = 0; i < records.size(); i++) {
            Ranking record = (Ranking) records.get(i);
            for (int j = list.size() - 1; j >= 0; j--) {
                Ranking other = (Ranking) list.get(j);
                if (other.rank == record.rank) {
                    record.playerName = other.playerName;
                    record.guild = other.guild;
                    record.score = other.score;
                    record.tier = other.tier;
                    record.title = other.title;
                    record.online = other.online;
                    list.remove(j);
                }
            }
        }
        records.addAll(list);
        Collections.sort(records);
        return true;
    }

    /**
     * A record with the same rank is updated in place through copyFrom. Otherwise the entry goes
     * before the first record it compares lower than, or at the end; the loop keeps scanning after
     * finding that spot because a matching rank may still appear later. Always returns true.
     */
    public final boolean addOrUpdate(Ranking entry) {
        int insertIndex = -1;
        int size = this.records.size();
        for (int i = 0; i < size; i++) {
            Ranking record = (Ranking) records.get(i);
            if (record.rank == entry.rank) {
                record.copyFrom(entry);
                return true;
            }
            if (entry.compareWith(record) < 0 && insertIndex == -1) {
                insertIndex = i;
            }
        }
        if (insertIndex == -1) {
            records.add(entry);
        } else {
            records.add(insertIndex, entry);
        }
        return true;
    }

    public final void clear() {
        records.clear();
        count = 0;
    }

    /**
     * Records found in the online list get its guild and score and are marked online; all others
     * are marked offline, and names are not copied.
     */
    public final void updateFrom(java.util.ArrayList onlineList) {
        int size = this.records.size();
        for (int i = 0; i < size; i++) {
            Ranking record = (Ranking) records.get(i);
            boolean found = false;
            int osize = onlineList.size();
            for (int j = 0; j < osize; j++) {
                Ranking onlineEntry = (Ranking) onlineList.get(j);
                if (record.rank == onlineEntry.rank) {
                    record.guild = onlineEntry.guild;
                    record.score = onlineEntry.score;
                    record.online = true;
                    found = true;
                    break;
                }
            }
            if (!found) {
                record.online = false;
            }
        }
        Collections.sort(records);
    }

    /**
     * True only when the record with that rank has tier 2.
     */
    public final boolean isActive(int playerId) {
        int size = this.records.size();
        for (int i = 0; i < size; i++) {
            Ranking record = (Ranking) records.get(i);
            if (record.rank == playerId && record.tier == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, so callers can change it directly.
     */
    public final java.util.ArrayList getList() {
        return records;
    }

    /**
     * The list is new, but the Ranking objects are the stored ones.
     */
    public final java.util.ArrayList getActive() {
        java.util.ArrayList activeList = new java.util.ArrayList();
        for (int i = 0; i < records.size(); i++) {
            Ranking record = (Ranking) records.get(i);
            if (record.tier == 2) {
                activeList.add(record);
            }
        }
        return activeList;
    }

    /**
     * Counts tier 1 records, stores the total in count and returns it.
     */
    public final int countReady() {
        count = 0;
        java.util.Iterator iterator = this.records.iterator();
        while (iterator.hasNext()) {
            Ranking record = (Ranking) iterator.next();
            if (record.tier == 1) {
                count++;
            }
        }
        return count;
    }
}
