/*
 * Button listener whose click only finishes the warning activity, doing exactly what
 * WarningCloseListener does.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.ButtonClickListener;

final class WarningDismissListener implements ButtonClickListener {
    final WarningActivity activity;

    WarningDismissListener(WarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
