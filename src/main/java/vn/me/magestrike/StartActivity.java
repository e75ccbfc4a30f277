/*
 * Entry activity. If OpenGL ES 2.0 is not supported, it shows an alert and stops there. Otherwise
 * it records screen size, a fullscreen flag and scale factors in DisplayState, starts either
 * LoadingDialogActivity or SplashActivity, and finishes itself. TurnState is reset on both paths.
 */
package vn.me.magestrike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.TurnState;
import vn.me.magestrike.services.LoadingResourcesService;
import vn.me.magestrike.util.AppUtils;

public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppUtils.supportsGlEs(this, "2.0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.can_not_run);
            builder.setPositiveButton(R.string.dialog_ok, new StartDialogOkListener(this));
            builder.setOnCancelListener(new StartDialogCancelListener(this));
            builder.show();
        } else {
            // Measure screen size at start time
            WindowManager wm = getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();

            wm.getDefaultDisplay().getMetrics(metrics);

            DisplayState.screenWidth = metrics.widthPixels;
            DisplayState.screenHeight = metrics.heightPixels;

            // Widths up to and including 480 pixels set fullscreen, so a 480x320 screen counts as
            // fullscreen.
            if (metrics.widthPixels <= 480) {
                DisplayState.fullscreen = true;
            } else {
                DisplayState.fullscreen = false;
            }

            // Determine scaling factors
            DisplayState.scaleX = metrics.widthPixels / 800.0f;
            DisplayState.scaleY = metrics.heightPixels / 480.0f;

            if (LoadingResourcesService.running) {
                // Resource loading is running: go straight to the loading dialog instead of the splash
                Intent invisible = new Intent(this, LoadingDialogActivity.class);
                startActivity(invisible);
            } else {
                Intent invisible = new Intent(this, SplashActivity.class);
                startActivity(invisible);
            }

            // finish does not return early, so the TurnState reset below still runs on this path.
            finish();
        }

        // Also runs on the unsupported path, while the alert is still up.
        TurnState.getInstance().reset(true);
    } // End onCreate
}
