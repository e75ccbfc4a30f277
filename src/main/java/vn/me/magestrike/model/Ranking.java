/*
 * Holds one leaderboard row; compareWith gives its sort order, and compareTo delegates to it so
 * that list sorting uses the same order.
 */
package vn.me.magestrike.model;

/** One row of a leaderboard; sorts by tier then online then score (descending) then name. */
public final class Ranking implements Comparable {
    public int rank;
    public String playerName;
    public String guild;
    public int score;
    public byte tier;
    public boolean banned;
    public boolean online;
    public String title;

    /**
     * Lower tier first, then online before offline, then higher score, then name ascending; with
     * equal tiers, both rows online and scores 50 and 80, this gives 80 - 50 = 30, so the 80 row
     * comes first.
     */
    public final int compareWith(Ranking other) {
        int result;
        if (this.tier != other.tier) {
            result = this.tier - other.tier;
        } else {
            int aPos = this.online ? 0 : 1;
            int bPos = other.online ? 0 : 1;
            if (aPos != bPos) {
                result = aPos - bPos;
            } else if (this.score != other.score) {
                result = other.score - this.score;
            } else {
                result = this.playerName.compareTo(other.playerName);
            }
        }
        return result;
    }

    /**
     * Copies six fields; tier and banned keep this row's own values.
     */
    public final void copyFrom(Ranking other) {
        this.online = other.online;
        this.playerName = other.playerName;
        this.rank = other.rank;
        this.title = other.title;
        this.guild = other.guild;
        this.score = other.score;
    }

    @Override
    public final int compareTo(Object other) {
        return this.compareWith((Ranking) other);
    }
}
