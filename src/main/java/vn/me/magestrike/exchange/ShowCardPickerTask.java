/*
 * Installs or refreshes the charge scene's card list. On the first run it creates a
 * CardItemAdapter over the given list and attaches it. The branch that also hooks up the scroll
 * bar runs only for tab type 2 with tab index 0. Later runs only swap in the new items and
 * refresh.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

final class ShowCardPickerTask implements Runnable {

    final ChargeScene owner;
    final ArrayList list;

    ShowCardPickerTask(ChargeScene owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void run() {
        boolean z = true;
        if (this.owner.cardAdapter == null) {
            this.owner.cardAdapter = new CardItemAdapter(this.owner, this.list);
            this.owner.cardList.setAdapter(this.owner.cardAdapter);
            if (this.owner.tabType == 2 && this.owner.tabIndex == 0) {
                this.owner.cardList.a(true);
                this.owner.a((org.andengine.c.c.e) this.owner.cardList);
                this.owner.cardList.setScrollListener(this.owner.scrollBar);
                ChargeScene chargeScene = this.owner;
                // The scroll bar flag is true only above 4 items: 5 cards give true, 4 give false.
                if (this.owner.cardAdapter.getCount() <= 4) {
                    z = false;
                }
                chargeScene.scrollBar.a(z);
                return;
            }
            this.owner.cardList.a(false);
            this.owner.b((org.andengine.c.c.e) this.owner.cardList);
            return;
        }
        this.owner.cardAdapter.setItems(this.list);
        this.owner.cardList.refresh();
    }
}
