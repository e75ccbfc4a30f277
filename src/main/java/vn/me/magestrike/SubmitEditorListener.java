/*
 * Submits the chat input on an editor action. The key event's action is checked first, then
 * actionId, and every path returns false, leaving the action unconsumed.
 */
package vn.me.magestrike;

import android.view.KeyEvent;
import android.widget.TextView;

final class SubmitEditorListener implements TextView.OnEditorActionListener {
   final TutorialActivity tutorial;

   SubmitEditorListener(TutorialActivity activity) {
      this.tutorial = activity;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // event is null for actions raised by the soft keyboard rather than a key, so the second
      // test on actionId is needed.
      if(event != null) {
         switch(event.getAction()) {
         case 6:
         case 66:
            TutorialActivity activity = this.tutorial;
            TutorialActivity.checkText(this.tutorial.chatInput.getText().toString());
            this.tutorial.exit();
            return false;
         }
      }

      // actionId 6 is EditorInfo.IME_ACTION_DONE; a match in the first switch returns early, so
      // one call submits at most once.
      switch(actionId) {
      case 6:
      case 66:
         TutorialActivity activity = this.tutorial;
         TutorialActivity.checkText(this.tutorial.chatInput.getText().toString());
         this.tutorial.exit();
         return false;
      default:
         return false;
      }
   }
}
