/*
 * Completion callback for the item panel's slide-out: when the move ends it calls a(false) on the
 * item panel and a(true) on the right offer panel.
 */
package vn.me.magestrike.exchange;

final class MoveFinishedCallback implements org.andengine.c.a.h {
    final TradeScene scene;

    MoveFinishedCallback(TradeScene scene) {
        this.scene = scene;
    }

    @Override
    public final void a(Object pTag) {
    }

    @Override
    public final void a(org.andengine.d.h.e e, Object pTag) {
        scene.itemPanel.a(false);
        scene.rightOfferPanel.a(true);
    }
}
