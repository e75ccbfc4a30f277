/*
 * Installs or refreshes the serial item list with an SmsItemAdapter. The first run attaches the
 * adapter and takes the scroll-bar branch only for tab type 2 with tab index 1, and the other
 * branch otherwise. Later runs replace the items and refresh without checking the tab again.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

final class ShowSecondListTask implements Runnable {

    final ChargeScene owner;
    final ArrayList list;

    ShowSecondListTask(ChargeScene owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void run() {
        boolean z = true;
        if (this.owner.serialAdapter == null) {
            this.owner.serialAdapter = new SmsItemAdapter(this.owner, this.list);
            this.owner.serialList.setAdapter(this.owner.serialAdapter);
            if (this.owner.tabType == 2 && this.owner.tabIndex == 1) {
                this.owner.a((org.andengine.c.c.e) this.owner.serialList);
                this.owner.serialList.a(true);
                this.owner.serialList.setScrollingBar(this.owner.scrollBar);
                ChargeScene chargeScene = this.owner;
                // The flag is true above 4 items: 5 give true, 4 give false.
                if (this.owner.serialAdapter.getCount() <= 4) {
                    z = false;
                }
                chargeScene.scrollBar.a(z);
                return;
            }
            this.owner.serialList.a(false);
            this.owner.b((org.andengine.c.c.e) this.owner.serialList);
            return;
        }
        this.owner.serialAdapter.setItems(this.list);
        this.owner.serialList.refresh();
    }
}
