/*
 * Routes callback slots to the activity. A few priority and count pairs trigger actions on the
 * activity directly, and priority 10000 does nothing else. Any other slot that an attached pause
 * menu does not handle is forwarded as an Android Message to the activity's callbackHandler, but
 * only when its priority appears in listenerIds.
 */
package vn.me.magestrike.policy;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.magestrike.R;
import vn.me.magestrike.callback.Slot;
import vn.me.magestrike.callback.Visitor;
import vn.me.magestrike.util.Settings;

final class ActivityMessageListener implements Visitor {
   final ISimpleLayoutGameActivity activity;

   ActivityMessageListener(ISimpleLayoutGameActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void accept(final Slot slot) {
      // Priority 111 with count 2 shows the payload as a scene message, so that payload must be a
      // String. It runs only while social chat is enabled and the activity is running and not
      // finishing, and the slot still goes through the checks below.
      if(slot.priority == 111 && slot.count == 2 && Settings.getInstance(this.activity).isChatSocialEnabled() && this.activity.isRunning() && !this.activity.isFinishing()) {
         ISimpleLayoutGameActivity.showSceneMessage(this.activity, (String)slot.payload);
      }

      // Priority 10000 only posts a top-activity check to the UI thread and is never forwarded to
      // listeners.
      if(slot.priority == 10000) {
         this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               ISimpleLayoutGameActivity.checkTopActivity(activity);
            }
         });
      } else {
         // Skipped once the activity has set dialogsShown.
         if(slot.priority == 45 && !this.activity.dialogsShown) {
            this.activity.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  activity.showServerMessages();
               }
            });
         }

         // The priority-126 cases with counts 60, 65 and 61 call the activity on the calling
         // thread, while count 57 posts to the UI thread.
         if(slot.priority == 126 && slot.count == 60) {
            this.activity.sendDismissMessage();
            this.activity.sendErrorMessage(this.activity.getString(R.string.login_recover_password_sms_sent));
         }

         if(slot.priority == 126 && slot.count == 65 && !this.activity.isFinishing() && this.activity.isRunning()) {
            this.activity.tryShowQueuedDialog();
         }

         if(slot.priority == 126 && slot.count == 61) {
            this.activity.sendDismissMessage();
            if(!this.activity.isFinishing() && this.activity.isRunning()) {
               this.activity.tryShowPendingDialog();
            }
         }

         // The count-57 payload must be a String; a null or empty one shows no Toast.
         if(slot.priority == 126 && slot.count == 57) {
            this.activity.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  String text = (String)slot.payload;
                  if(!TextUtils.isEmpty(text)) {
                     Toast.makeText(activity, text, 1).show();
                  }

               }
            });
         }

         // an open pause menu gets the message first; only unhandled ones are forwarded
         if((this.activity.pauseMenu != null && this.activity.pauseMenu.isAttached() ? !this.activity.pauseMenu.handleMessage(slot) : true) && this.activity.listenerIds != null) {
            // The first matching id sends one message, with priority, count and flags as what,
            // arg1 and arg2 and the payload as obj, then returns, so a duplicated id never sends
            // twice.
            for(int id : this.activity.listenerIds) {
               if(slot.priority == id) {
                  Message message = this.activity.callbackHandler.obtainMessage(slot.priority, slot.count, slot.flags, slot.payload);
                  this.activity.callbackHandler.sendMessage(message);
                  return;
               }
            }
         }
      }

   }
}
