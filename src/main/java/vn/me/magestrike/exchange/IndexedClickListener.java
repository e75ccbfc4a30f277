/*
 * Click handler bound to a fixed index; each click forwards that index to the parent AwardDialog's
 * selectReward.
 */
package vn.me.magestrike.exchange;

final class IndexedClickListener implements org.andengine.c.e.d {
    final AwardDialog parent;
    final int index;

    IndexedClickListener(AwardDialog parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public final void a(org.andengine.c.e.c buttonsprite) {
        parent.selectReward(index);
    }
}
