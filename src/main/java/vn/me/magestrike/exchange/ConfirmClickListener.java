/*
 * On click, calls notifyInfo on the activity and passes the current trade index to the network
 * client's sendIdW. It then hands the confirm button to the scene's b and calls V on it.
 */
package vn.me.magestrike.exchange;

final class ConfirmClickListener implements org.andengine.c.e.d {
    final TradeScene scene;

    ConfirmClickListener(TradeScene scene) {
        this.scene = scene;
    }

    @Override
    public final void a(org.andengine.c.e.c sprite) {
        scene.activity.notifyInfo();
        scene.connection.sendIdW(scene.gameState.index);
        scene.b((org.andengine.c.c.e) scene.confirmButton);
        scene.confirmButton.V();
    }
}
