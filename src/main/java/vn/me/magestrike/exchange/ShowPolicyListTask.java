/*
 * Installs or refreshes the charge scene's SMS item list. The first run creates an ItemListAdapter
 * for the given list, attaches it, and then picks one of three branches by tab type and
 * canSendSms. Later runs only replace the items and refresh, so the branch chosen on the first run
 * stays in effect.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

final class ShowPolicyListTask implements Runnable {

    final ChargeScene owner;
    final ArrayList list;

    ShowPolicyListTask(ChargeScene owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void run() {
        boolean z = true;
        if (this.owner.smsAdapter == null) {
            this.owner.smsAdapter = new ItemListAdapter(this.owner, this.list);
            this.owner.smsList.setAdapter(this.owner.smsAdapter);
            // The panel is shown only on tab type 1 when SMS can be sent; otherwise it stays
            // hidden and detached.
            if (this.owner.tabType != 1) {
                this.owner.smsList.a(false);
                this.owner.b((org.andengine.c.c.e) this.owner.smsList);
            } else if (this.owner.canSendSms) {
                this.owner.a((org.andengine.c.c.e) this.owner.smsList);
                this.owner.smsList.a(true);
                this.owner.smsList.setScrollingBar(this.owner.scrollBar);
                ChargeScene chargeScene = this.owner;
                // More than 3 items sets the scroll bar flag, so 4 items give true and 3 give
                // false. This list uses 3 where the card and serial lists use 4.
                if (this.owner.smsAdapter.getCount() <= 3) {
                    z = false;
                }
                chargeScene.scrollBar.a(z);
            } else {
                this.owner.b((org.andengine.c.c.e) this.owner.smsList);
                this.owner.smsList.a(false);
            }
        } else {
            this.owner.smsAdapter.setItems(this.list);
            this.owner.smsList.refresh();
        }
    }
}
