/*
 * Handles the start dialog's skip button. It calls NetworkClient.sendFlagOnly(false), clears
 * Session.loggedIn and then leaves through exitWithCode(5).
 */
package vn.me.magestrike;

import android.content.DialogInterface;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.inventory.Session;

final class SkipTutorialClickListener implements DialogInterface.OnClickListener {
   final ShowStartDialogTask parent;

   SkipTutorialClickListener(ShowStartDialogTask task) {
      this.parent = task;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      NetworkClient client = this.parent.parent.parent.tutorial.network;
      NetworkClient.sendFlagOnly(false);
      // loggedIn is static, so the cleared flag is seen by all code that reads Session.
      Session.loggedIn = false;
      this.parent.parent.parent.tutorial.exitWithCode(5);
   }
}
