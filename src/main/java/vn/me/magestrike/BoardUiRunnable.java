/*
 * Builds a send intent with a fixed support recipient and a subject formatted from the
 * feedback_subject string, the session's user name and the installed version name, then starts it
 * through a chooser. Any exception from the lookup or the launch is dropped without notice, so the
 * screen simply stays as it was.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.content.pm.PackageInfo;

import vn.me.magestrike.inventory.Session;

final class BoardUiRunnable implements Runnable {
    final BoardListActivity activity;

    BoardUiRunnable(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Looking up this app's own package supplies the version name used in the subject.
            PackageInfo info = activity
                    .getPackageManager().getPackageInfo(
                            activity.getPackageName(), 0);

            final Intent emailIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{"support@studio.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    activity.getString(R.string.feedback_subject,
                            Session.userName, info.versionName));
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (Exception e) {

        }
    }
}
