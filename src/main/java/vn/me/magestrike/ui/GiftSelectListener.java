/*
 * Callbacks that GiftSelectScene raises when it is closed or a gift is confirmed.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.model.Dimensions;

public interface GiftSelectListener {
    public void onCancel();
    public void onGiftSelected(Dimensions d);
}
