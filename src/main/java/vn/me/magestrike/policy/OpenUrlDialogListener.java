package vn.me.magestrike.policy;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import vn.me.magestrike.inventory.ExtraItem;
import vn.me.magestrike.inventory.ServiceRegistry;

/**
 * On click, clears the registry's tertiary entry, then opens this entry's extra string as a URI
 * through an ACTION_VIEW intent. Nothing opens if no app handles it.
 */
final class OpenUrlDialogListener implements DialogInterface.OnClickListener {
   final ISimpleLayoutGameActivity activity;
   final ServiceRegistry dialog;
   final ExtraItem entry;

   OpenUrlDialogListener(ISimpleLayoutGameActivity activity, ServiceRegistry dialog, ExtraItem entry) {
      this.activity = activity;
      this.dialog = dialog;
      this.entry = entry;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      this.dialog.setTertiary((ExtraItem)null);
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(this.entry.getExtra()));
      try {
         this.activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
         // no application can open the link
      }
   }
}
