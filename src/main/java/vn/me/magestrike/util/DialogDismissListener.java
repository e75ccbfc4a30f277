/*
 * Holds an activity given at construction and passes it to AppUtils.restartSplash whenever the
 * attached dialog is dismissed, which on Android includes after a cancel.
 */
package vn.me.magestrike.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog dismiss listener that calls {@link AppUtils#restartSplash} on dismiss.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {

    final Activity activity;

    DialogDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AppUtils.restartSplash(activity);
    }
}
