/*
 * Shows a long toast with the exchange_warning string filled with the profile's exchangeLimit; as
 * a Runnable it can be posted to the UI thread, where Toast must be shown.
 */
package vn.me.magestrike.exchange;

import android.widget.Toast;

import vn.me.magestrike.R;
import vn.me.magestrike.inventory.Session;

final class ExchangeWarningToast implements Runnable {
   final ChargeScene screen;

   ExchangeWarningToast(ChargeScene screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      String message = this.screen.activity.getString(R.string.exchange_warning, new Object[]{String.valueOf(Session.profile.exchangeLimit)});
      Toast.makeText(this.screen.activity, message, 1).show();
   }
}
