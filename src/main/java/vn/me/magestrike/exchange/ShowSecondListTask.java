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
        // The first delivery builds the adapter and places the panel; later ones only swap items
        // and refresh.
        if (this.owner.serialItems == null) {
            this.owner.serialItems = new SmsItemAdapter(this.owner, this.list);
            this.owner.serialPanel.setAdapter(this.owner.serialItems);
            // Shown only on tab type 2, index 1; any other tab leaves it hidden and detached.
            if (this.owner.tabType == 2 && this.owner.tabIndex == 1) {
                this.owner.attachScene(this.owner.serialPanel);
                this.owner.serialPanel.setVisible(true);
                this.owner.serialPanel.setScrollListener(this.owner.scrollBar);
                ChargeScene chargeScene = this.owner;
                // Scrolling is enabled only above four items, e.g. 5 scroll and 4 do not.
                if (this.owner.serialItems.getCount() <= 4) {
                    z = false;
                }
                chargeScene.scrollBar.setScrollable(z);
                return;
            }
            this.owner.serialPanel.setVisible(false);
            this.owner.detachScene(this.owner.serialPanel);
            return;
        }
        this.owner.serialItems.setItems(this.list);
        this.owner.serialPanel.refresh();
    }
}
