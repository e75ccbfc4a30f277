/*
 * Holds an activity given at construction and, when the dialog it is attached to is cancelled,
 * passes that activity to AppUtils.restartSplash.
 */
package vn.me.magestrike.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog cancel listener that calls {@link AppUtils#restartSplash} on cancel.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final Activity activity;

    DialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        AppUtils.restartSplash(activity);
    }
}
