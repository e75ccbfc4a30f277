package vn.me.magestrike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off pauses the background music; screen on resumes it if it had been started.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
   final MageStrikeApplication application;

   ScreenStateReceiver(MageStrikeApplication application) {
      this.application = application;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
         application.pauseBackgroundMusic();
      } else if (application.musicStarted) {
         application.playBackgroundMusic();
      }
   }
}
