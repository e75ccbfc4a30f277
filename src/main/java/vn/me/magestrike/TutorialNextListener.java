/*
 * Click listener that calls exit() on the tutorial activity for any view it is set on.
 */
package vn.me.magestrike;

import android.view.View;

final class TutorialNextListener
  implements View.OnClickListener
{
  final TutorialActivity activity;

  TutorialNextListener(TutorialActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.exit();
  }
}
