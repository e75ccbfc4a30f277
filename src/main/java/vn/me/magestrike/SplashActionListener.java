/*
 * Maps the splash dialog's type to an action. Type 1 opens wireless settings on either button. On
 * type 4, confirm starts LoadingResourcesService and finishes the activity. On type 8, confirm
 * resets the stage and restarts the resource check. Cancel on type 4 or 8 finishes the activity.
 */
package vn.me.magestrike;

import android.content.Intent;

import vn.me.magestrike.services.LoadingResourcesService;
import vn.me.magestrike.ui.ActionListener;

final class SplashActionListener
  implements ActionListener
{
  final SplashActivity activity;

  SplashActionListener(SplashActivity activity)
  {
    this.activity = activity;
  }

  public final void onConfirm()
  {
    switch (this.activity.dialog.getType())
    {
    case 1:
      this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
      break;
    case 4:
    {
      Intent serviceIntent = new Intent(this.activity, LoadingResourcesService.class);
      this.activity.startService(serviceIntent);
      this.activity.finish();
      break;
    }
    case 8:
      SplashActivity.resetStage(this.activity);
      this.activity.startResourceCheck();
      break;
    // Unlisted types do nothing; the same holds in onCancel.
    default:
      break;
    }
  }

  public final void onCancel()
  {
    switch (this.activity.dialog.getType())
    {
    case 1:
      this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
      break;
    case 4:
    case 8:
      this.activity.finish();
      break;
    default:
      break;
    }
  }
}
