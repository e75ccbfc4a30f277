/*
 * Builds and shows the opening tutorial dialog on the UI thread, with the guide image from assets,
 * a start button and a skip button. StartTutorialTask posts it. The two buttons hand control to
 * StartTutorialClickListener and SkipTutorialClickListener, which reach the activity by walking
 * back through this task and its parents.
 */
package vn.me.magestrike;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import vn.me.magestrike.view.AnimatedDialogBuilder;

final class ShowStartDialogTask implements Runnable {
   final StartTutorialTask parent;

   ShowStartDialogTask(StartTutorialTask task) {
      this.parent = task;
   }

   @Override
   public final void run() {
      AssetManager assets = this.parent.parent.tutorial.getAssets();
      InputStream stream = null;

      // An open failure is only logged, so stream stays null and the dialog is still built and
      // shown.
      try {
         stream = assets.open("gfx/general/npc_huong_dan.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      // The decode must run before close because it reads from the open stream.
      Bitmap bitmap = BitmapFactory.decodeStream(stream);
      // Close is skipped when the open failed, since there is nothing to release.
      if (stream != null) {
         try {
            stream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      // The message and both button labels come from string resources, so they follow the device
      // locale.
      String message = this.parent.parent.tutorial.getString(R.string.start_tutorial);
      String agreeText = this.parent.parent.tutorial.getString(R.string.agree);
      StartTutorialClickListener startListener = new StartTutorialClickListener(this);
      String skipText = this.parent.parent.tutorial.getString(R.string.skip_totorial);
      SkipTutorialClickListener skipListener = new SkipTutorialClickListener(this);
      (new AnimatedDialogBuilder(this.parent.parent.tutorial)).setTitle("Tutorial").setNpcImage(bitmap).setMessage(message).setNotCancelable().setPositiveButton(agreeText, startListener).setNegativeButton(skipText, skipListener).create().show();
   }
}
