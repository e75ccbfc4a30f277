/*
 * Click handler that ends the trade by delegating to the owning scene's closeTrade.
 */
package vn.me.magestrike.exchange;

final class CloseClickListener implements org.andengine.c.e.d {
    final TradeScene scene;

    CloseClickListener(TradeScene scene) {
        this.scene = scene;
    }

    @Override
    public final void a(org.andengine.c.e.c sprite) {
        scene.closeTrade();
    }
}
