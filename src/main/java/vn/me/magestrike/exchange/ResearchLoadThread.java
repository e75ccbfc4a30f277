package vn.me.magestrike.exchange;

import vn.me.magestrike.inventory.PaymentConfig;

/**
 * The payment list is rebuilt on this thread, and hideLoading is called from here.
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
        int purchaseQuantity = (Integer)scene.dialogItem.y();
        scene.dialogItem.initTextures();
        scene.dialogItem.buildScene();
        scene.dialogItem.dispatchItems(scene.paymentList);
        scene.activity.hideLoading();
        // Restored only after clear, reset and setItems, since those come earlier and would
        // otherwise replace it.
        scene.dialogItem.a(Integer.valueOf(purchaseQuantity));
        scene.showNpcDialog();
        scene.paymentState = 2;
    }
}
