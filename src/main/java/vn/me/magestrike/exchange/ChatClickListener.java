/*
 * When clicked, opens a private chat with the trade partner on the UI thread, then calls c(0) and
 * V() on the scene's chat button.
 */
package vn.me.magestrike.exchange;

final class ChatClickListener implements org.andengine.c.e.d {
    final TradeScene scene;

    ChatClickListener(TradeScene scene) {
        this.scene = scene;
    }

    @Override
    public final void a(org.andengine.c.e.c buttonsprite) {
        scene.activity.runOnUiThread(new ShowDialogTask(this));
        scene.chatButton.c(0);
        scene.chatButton.V();
    }
}
