/*
 * Text button that, on a touch whose e() code is 0, queues a ShowDialogTask on the UI thread,
 * provided the activity's messageDialog is set.
 */
package vn.me.magestrike.policy;

import org.andengine.c.f.a_2;

final class TouchButton extends a_2 {
   final ISimpleLayoutGameActivity activity;

   TouchButton(ISimpleLayoutGameActivity activity, org.andengine.opengl.a.e font, CharSequence text, org.andengine.opengl.d.e vertexManager) {
      super(40.0F, 200.0F, font, text, 256, vertexManager);
      this.activity = activity;
   }

   @Override
   public final boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
      if(touchEvent.e() == 0) {
         if(this.activity.messageDialog != null) {
            this.activity.runOnUiThread(new ShowDialogTask(this));
         }
      }

      // Every event returns true, whatever its code and whether or not a dialog was queued.
      return true;
   }
}
