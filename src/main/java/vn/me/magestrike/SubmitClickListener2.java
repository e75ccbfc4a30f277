/*
 * Button counterpart of the Enter and editor-action listeners; a click sends the chat input's text
 * to checkText, then calls exit().
 */
package vn.me.magestrike;

import android.view.View;

final class SubmitClickListener2 implements View.OnClickListener {
   final TutorialActivity tutorial;

   SubmitClickListener2(TutorialActivity activity) {
      this.tutorial = activity;
   }

   @Override
   public final void onClick(View view) {
      TutorialActivity activity = this.tutorial;
      TutorialActivity.checkText(this.tutorial.chatInput.getText().toString());
      this.tutorial.exit();
   }
}
