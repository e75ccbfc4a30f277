package vn.me.magestrike.exchange;

import vn.me.magestrike.inventory.PaymentConfig;

/**
 * The payment list is rebuilt on this thread, and dismissLoading is called from here.
 */
final class ResearchLoadThread extends Thread {
    final ResearchDialog scene;
    
    ResearchLoadThread(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        PaymentConfig.applyOptions(scene.paymentList, scene.activity);
        // Keep the chosen quantity while the list is rebuilt.
        int purchaseQuantity = (Integer)scene.dialogItem.getValue();
        scene.dialogItem.clear();
        scene.dialogItem.reset();
        scene.dialogItem.setItems(scene.paymentList);
        scene.activity.dismissLoading();
        // Restored only after clear, reset and setItems, since those come earlier and would
        // otherwise replace it.
        scene.dialogItem.setValue(Integer.valueOf(purchaseQuantity));
        scene.showNpcDialog();
        scene.onPaymentOptionsLoaded();
    }
}
