/*
 * Shows the completion dialog after TutorialEventListener.onCancel has torn down the renderer and
 * music. It uses the same guide image as the start dialog and has one agree button. That button's
 * NavigateAfterTutorialListener then chooses the next screen from exitCode.
 */
package vn.me.magestrike;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import vn.me.magestrike.view.AnimatedDialogBuilder;

final class ShowTutorialDialogTask implements Runnable {
   final TutorialEventListener parent;

   ShowTutorialDialogTask(TutorialEventListener listener) {
      this.parent = listener;
   }

   @Override
   public final void run() {
      AssetManager assets = this.parent.tutorial.getAssets();
      InputStream stream = null;

      // If the asset can't be opened, the error is only logged, a null stream reaches decodeStream
      // and close is skipped.
      try {
         stream = assets.open("gfx/general/npc_huong_dan.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      Bitmap bitmap = BitmapFactory.decodeStream(stream);
      if (stream != null) {
         try {
            stream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      TutorialActivity activity = this.parent.tutorial;
      // The message is completionTexts[langIndex], so langIndex must be a valid index into
      // completionTexts or building the dialog throws.
      NavigateAfterTutorialListener listener = new NavigateAfterTutorialListener(this);
      (new AnimatedDialogBuilder(this.parent.tutorial)).setTitle("Tutorial").setNpcImage(bitmap).setMessage(this.parent.tutorial.completionTexts[this.parent.tutorial.langIndex]).setNotCancelable().setPositiveButton(activity.getString(R.string.agree), listener).create().show();
   }
}
