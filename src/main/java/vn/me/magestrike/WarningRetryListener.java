/*
 * Click handler that branches on connectionState. State 2 starts LoadingResourcesService and
 * finishes the activity. State 0 opens the system wireless settings and keeps the activity open.
 * Any other value just finishes it.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.provider.Settings;

import vn.me.magestrike.services.LoadingResourcesService;
import vn.me.magestrike.ui.ButtonClickListener;

final class WarningRetryListener implements ButtonClickListener {
    final WarningActivity activity;

    WarningRetryListener(WarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        if (activity.connectionState == 2) {
            // Good network -> load resources
            Intent intent = new Intent(activity,
                    LoadingResourcesService.class);
            activity.startService(intent);
        } else if (activity.connectionState == 0) {
            // Open wireless settings
            Intent intent = new Intent(
                    Settings.ACTION_WIRELESS_SETTINGS);
            activity.startActivity(intent);
            // Returning here skips finish, so the warning screen is still there when the user
            // comes back from settings.
            return;
        }
        activity.finish();
    }
}
