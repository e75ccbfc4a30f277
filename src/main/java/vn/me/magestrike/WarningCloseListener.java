/*
 * Button listener that finishes the warning activity when clicked, with no check of connection
 * state or language.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.ButtonClickListener;

final class WarningCloseListener implements ButtonClickListener {
    final WarningActivity activity;

    WarningCloseListener(WarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
