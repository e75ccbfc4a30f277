/*
 * Image-load callback for the charge scene. When an image for an index arrives, the card adapter
 * refreshes that item, unless there is no adapter or the activity is finishing.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.imagecache.ImageLoadCallback;

final class ListIndexListener implements ImageLoadCallback {

    final ChargeScene owner;

    ListIndexListener(ChargeScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onImageLoaded(int index) {
        if (this.owner.cardAdapter != null && !this.owner.activity.isFinishing()) {
            this.owner.cardAdapter.refreshItem(index);
        }
    }
}
