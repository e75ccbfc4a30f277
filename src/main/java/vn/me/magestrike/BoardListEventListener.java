/*
 * Routes the two choices of a two-option prompt back to the BoardListActivity it was built with.
 * It holds no other state, and each choice makes one static call that passes that activity along.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.TwoOptionListener;
import vn.me.magestrike.util.AppConstants;
import vn.me.magestrike.util.PhoneUtils;

/**
 * First option dials hotlineNumber. The second opens the feedback mail.
 */
final class BoardListEventListener implements TwoOptionListener {
   final BoardListActivity boardList;

   BoardListEventListener(BoardListActivity activity) {
      this.boardList = activity;
   }

   @Override
   public final void onFirstSelected() {
      PhoneUtils.callPhone(this.boardList, AppConstants.hotlineNumber);
   }

   @Override
   public final void onSecondSelected() {
      BoardListActivity.runUiTask(this.boardList);
   }
}
