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
        // The first delivery builds the adapter and places the panel; later deliveries only swap
        // items and refresh, leaving placement unchanged.
        if (this.owner.smsItems == null) {
            this.owner.smsItems = new ItemListAdapter(this.owner, this.list);
            this.owner.smsPanel.setAdapter(this.owner.smsItems);
            // The panel is shown only on tab type 1 with the wide layout; otherwise it stays
            // hidden and detached.
            if (this.owner.tabType != 1) {
                this.owner.smsPanel.setVisible(false);
                this.owner.detachScene(this.owner.smsPanel);
            } else if (this.owner.isWideLayout) {
                this.owner.attachScene(this.owner.smsPanel);
                this.owner.smsPanel.setVisible(true);
                this.owner.smsPanel.setScrollListener(this.owner.scrollBar);
                ChargeScene chargeScene = this.owner;
                // Scrolling is enabled only above three items, e.g. 4 items scroll and 3 do not.
                if (this.owner.smsItems.getCount() <= 3) {
                    z = false;
                }
                chargeScene.scrollBar.setScrollable(z);
            } else {
                this.owner.detachScene(this.owner.smsPanel);
                this.owner.smsPanel.setVisible(false);
            }
        } else {
            this.owner.smsItems.setItems(this.list);
            this.owner.smsPanel.refresh();
        }
    }
}
