package vn.me.magestrike.exchange;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.ui.ToggleButton2;
import vn.me.magestrike.ui.ToggleListener;

/**
 * Confirm button handler. It sends one of two requests and then deregisters the button from the
 * screen.
 */
final class TradeActionListener implements ToggleListener {
    final TransactionPopup dialog;
    final TradeScene screen;

    TradeActionListener(TransactionPopup dialog, TradeScene screen) {
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final void onToggle(ToggleButton2 button) {
        // When gameState.locked is set, only the trade index is sent; otherwise the offer goes out
        // with the gold count, gem count and item slot.
        if (dialog.screen.gameState.locked) {
            dialog.screen.activity.notifyInfo();
            NetworkClient.sendIdV(dialog.screen.gameState.index);
        } else {
            // -1 stands for no selected item, the same value setState checks for.
            int slot = -1;
            if (dialog.panel.getResearch() != null)
                slot = dialog.panel.getResearch().id;
            dialog.screen.activity.notifyInfo();
            NetworkClient.sendTimeRange(dialog.screen.gameState.index,
                    dialog.panel.getGoldCount(), dialog.panel.getGemCount(),
                    slot);
        }
        dialog.screen.b((org.andengine.c.c.e) dialog.confirmButton);
    }
}
