/*
 * Runs when the completion dialog's button is pressed and picks the next screen from the
 * activity's exitCode, reached through the dialog task and its TutorialEventListener. Codes 4, 5
 * and 6 each start another activity. Every code except 3 then finishes the tutorial, which stays
 * open only for 3, where callSuperCheckTopActivity is called instead.
 */
package vn.me.magestrike;

import android.content.DialogInterface;
import android.content.Intent;

final class NavigateAfterTutorialListener implements DialogInterface.OnClickListener {
   final ShowTutorialDialogTask parent;

   NavigateAfterTutorialListener(ShowTutorialDialogTask task) {
      this.parent = task;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      boolean gotoBoard = false;
      switch(this.parent.parent.tutorial.exitCode) {
      case 3:
         TutorialActivity.callSuperCheckTopActivity(this.parent.parent.tutorial);
         break;
      case 4:
         Intent boardIntent = new Intent(this.parent.parent.tutorial, BoardListActivity.class);
         this.parent.parent.tutorial.startActivity(boardIntent);
         break;
      case 5:
         // getIntExtra returns 0 when IS_GOTO_BOARD is absent, so only an explicit 1 leads to the
         // board list; a launch without the extra goes to MenuActivity.
         if(this.parent.parent.tutorial.getIntent().getIntExtra("IS_GOTO_BOARD", 0) == 1) {
            gotoBoard = true;
         }

         if(gotoBoard) {
            Intent listIntent = new Intent(this.parent.parent.tutorial, BoardListActivity.class);
            this.parent.parent.tutorial.startActivity(listIntent);
         } else {
            Intent menuIntent = new Intent(this.parent.parent.tutorial, MenuActivity.class);
            this.parent.parent.tutorial.startActivity(menuIntent);
         }
         break;
      case 6:
         Intent restartIntent = new Intent(this.parent.parent.tutorial, TutorialActivity.class);
         this.parent.parent.tutorial.startActivity(restartIntent);
         break;
      default:
         new StringBuilder("Ko tim thay activity can toi\'| mFlagActivityGoto = ").append(this.parent.parent.tutorial.exitCode);
      }

      // finish follows startActivity, so the next screen is requested first; an unknown code
      // starts nothing but still finishes the tutorial.
      if(this.parent.parent.tutorial.exitCode != 3) {
         this.parent.parent.tutorial.finish();
      }
   }
}
