/*
 * Handles a confirm click on a BetDialog: parses both fields, runs the dialog's checks and reports
 * either an error or the two amounts to the dialog's BetCallback.
 */
package vn.me.magestrike.ui;

final class ConfirmClickListener implements org.andengine.c.e.d {

    private final BetDialog dialog;

    ConfirmClickListener(BetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(org.andengine.c.e.c event) {
        // Without a result listener, for example after release, the click is ignored.
        if (dialog.resultListener != null) {
            int gold = 0;
            int stone = 0;
            // A parse failure keeps what was parsed before it: gold "1500" with stone "x" gives
            // gold 1500 and stone 0.
            try {
                gold = Integer.parseInt(dialog.goldInput.getCurrentText());
                stone = Integer.parseInt(dialog.stoneInput.getCurrentText());
            } catch (Exception ex) {
            }
            String err = dialog.checkBetError();
            if (err != null) {
                dialog.resultListener.onError(err);
                return;
            }
            // Only one amount is checked: stone 0 sends gold to goldError, while any other stone
            // value goes to stoneError.
            String goldError = stone == 0 ? dialog.goldError(gold) : dialog.stoneError(stone);
            if (goldError != null) {
                dialog.resultListener.onError(goldError);
                return;
            }
            dialog.resultListener.onValuesReady(gold, stone);
            // The stored default submit listener goes back to both fields only after an accepted
            // bet.
            dialog.setInputListener(dialog.defaultSubmitListener);
        }
    }
}
