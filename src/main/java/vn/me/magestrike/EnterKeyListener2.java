/*
 * Submits the tutorial chat when Enter is pressed in the chat input. The input's text goes to
 * TutorialActivity.checkText, and then exit() is called on the activity.
 */
package vn.me.magestrike;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener2 implements View.OnKeyListener {
   final TutorialActivity tutorial;

   EnterKeyListener2(TutorialActivity activity) {
      this.tutorial = activity;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      boolean handled = false;
      // 66 is KeyEvent.KEYCODE_ENTER; any other key returns false, so the view's default key
      // handling still runs.
      if(keyCode != 66) {
         return handled;
      } else {
         // Action 0 is ACTION_DOWN, so one press submits once and the matching key-up is left
         // unhandled.
         if(event.getAction() == 0) {
            TutorialActivity activity = this.tutorial;
            TutorialActivity.checkText(this.tutorial.chatInput.getText().toString());
            this.tutorial.exit();
            handled = true;
         }

         return handled;
      }
   }
}
