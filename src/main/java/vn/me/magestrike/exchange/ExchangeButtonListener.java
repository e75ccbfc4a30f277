/*
 * Routes button presses on ChargeScene to scene actions by comparing the clicked object with the
 * scene's buttons in a fixed order. The tab buttons switch tab type while keeping tabIndex; back
 * and next only page within tab type 2, keeping the index between 0 and 2. Accept opens the
 * confirm step for type 2 when serial and code are both filled, and hands type 4 to
 * onExchangeAmountChanged.
 */
package vn.me.magestrike.exchange;

import android.text.TextUtils;

final class ExchangeButtonListener implements org.andengine.c.e.d {
   final ChargeScene screen;

   ExchangeButtonListener(ChargeScene screen) {
      this.screen = screen;
   }

   @Override
   public final void a(org.andengine.c.e.c clicked) {
      // The first matching comparison wins, so the order of these tests decides the action if two
      // fields hold the same object.
      if(clicked.equals(this.screen.smsButton)) {
         this.screen.setTab(1, this.screen.tabIndex);
      } else if(clicked.equals(this.screen.cardButton)) {
         this.screen.setTab(2, this.screen.tabIndex);
      } else if(clicked.equals(this.screen.stoneButton)) {
         this.screen.setTab(4, this.screen.tabIndex);
      } else if(clicked.equals(this.screen.backButton)) {
         // From index 0 back does nothing, and from index 2 next does nothing, so paging stays
         // within 0..2.
         if(this.screen.tabType == 2 && this.screen.tabIndex > 0) {
            this.screen.setTab(2, this.screen.tabIndex - 1);
         }
      } else if(clicked.equals(this.screen.nextButton)) {
         if(this.screen.tabType == 2 && this.screen.tabIndex < 2) {
            this.screen.setTab(2, this.screen.tabIndex + 1);
         }
      } else if(clicked.equals(this.screen.serialLabel)) {
         this.screen.serialInput.openDialog(this.screen.activity);
      } else if(clicked.equals(this.screen.codeLabel)) {
         this.screen.codeInput.openDialog(this.screen.activity);
      } else if(clicked.equals(this.screen.closeButton)) {
         this.screen.H();
      } else if(clicked.equals(this.screen.daoButton)) {
         ChargeScene.toggleExchangeDirection(this.screen);
      } else if(clicked.equals(this.screen.acceptButton)) {
         if(this.screen.tabType == 2) {
            // With either field empty the press does nothing and shows no message.
            if(!TextUtils.isEmpty(this.screen.serialInput.getCurrentText()) && !TextUtils.isEmpty(this.screen.codeInput.getCurrentText())) {
               this.screen.currentTab = 2;
               this.screen.updateConfirmDialog();
               return;
            }
         } else if(this.screen.tabType == 4) {
            ChargeScene.onExchangeAmountChanged(this.screen);
            return;
         }
      }
   }
}
