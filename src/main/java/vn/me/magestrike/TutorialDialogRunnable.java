/*
 * Shows tutorial text in the activity's hintPanel. On the first run it builds the dialog with the
 * image from gfx/general/npc_huong_dan.png, a title, an OK button and setNotCancelable. Later runs
 * only replace the message before show() is called.
 */
package vn.me.magestrike;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import vn.me.magestrike.view.AnimatedDialogBuilder;

final class TutorialDialogRunnable
  implements Runnable
{
  final TutorialActivity activity;
  final String text;

  TutorialDialogRunnable(TutorialActivity activity, String text)
  {
    this.activity = activity;
    this.text = text;
  }

  public final void run()
  {
    // The panel is cached on the activity, so later runs reuse the same dialog and its OK
    // listener.
    if (this.activity.hintPanel == null)
    {
      InputStream stream = null;
      AssetManager assets = this.activity.getAssets();
      try
      {
        stream = assets.open("gfx/general/npc_huong_dan.png");
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      // An open failure is only logged, so decodeStream can receive a null stream here.
      Bitmap npcImage = BitmapFactory.decodeStream(stream);
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      this.activity.hintPanel = new AnimatedDialogBuilder(this.activity).setTitle(this.activity.getString(R.string.Tutorial)).setMessage(this.text).setNotCancelable().setNpcImage(npcImage).setPositiveButton(this.activity.getString(R.string.dialog_ok), new TutorialDialogOkListener(this)).create();
    }
    else
    {
      // Only the text changes; title, image and button stay as first built.
      this.activity.hintPanel.setMessageText(this.text);
    }
    this.activity.hintPanel.show();
  }
}
