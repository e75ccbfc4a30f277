/*
 * Handler bound to the tutorial activity; only messages whose what is 99 read arg1, and every
 * other code returns at once.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;

final class TutorialMessageHandler extends Handler {
   final TutorialActivity tutorial;

   TutorialMessageHandler(TutorialActivity activity) {
      this.tutorial = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 99:
         int argument = message.arg1;
         break;
      default:
         return;
      }
   }
}
