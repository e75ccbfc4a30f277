/*
 * Click handler with the same branching as WarningRetryListener. State 2 starts
 * LoadingResourcesService and finishes the activity. State 0 opens the wireless settings and stays
 * open. Any other state just finishes.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.provider.Settings;

import vn.me.magestrike.services.LoadingResourcesService;
import vn.me.magestrike.ui.ButtonClickListener;

final class WarningStartServiceListener implements
        ButtonClickListener {
    final WarningActivity activity;

    WarningStartServiceListener(WarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        if (activity.connectionState == 2) {
            // Good network -> load resources
            Intent intent = new Intent(activity, LoadingResourcesService.class);
            activity.startService(intent);
        } else if (activity.connectionState == 0) {
            // Open wireless settings
            Intent intent = new Intent(
                    Settings.ACTION_WIRELESS_SETTINGS);
            activity.startActivity(intent);
            // Returning here skips finish, so the warning screen remains when the user comes back
            // from settings.
            return;
        }
        activity.finish();
    }
}
