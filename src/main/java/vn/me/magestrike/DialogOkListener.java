/*
 * For any button, including the which value, this asks MageStrikeActivity to switch to scene 2.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final MageStrikeActivity activity;

    DialogOkListener(MageStrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.switchScene(2);
    }
}
