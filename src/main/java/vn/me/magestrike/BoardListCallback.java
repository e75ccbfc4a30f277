/*
 * Acts on the invite held in BoardListActivity.selectedInvite when the player confirms; cancel
 * does nothing.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.ActionListener;

final class BoardListCallback
  implements ActionListener
{
  final BoardListActivity activity;

  BoardListCallback(BoardListActivity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void onConfirm()
  {
    if (this.activity.selectedInvite != null)
    {
      // An inactive invite shows a message for its rank with empty text; an active one loads its
      // rank into feedbackDialog on the scene.
      if (!this.activity.selectedInvite.active)
      {
        BoardListActivity.showMessageFor(this.activity, this.activity.selectedInvite.rank, "");
      }
      else
      {
        this.activity.feedbackDialog.setData(this.activity.selectedInvite.rank);
        this.activity.feedbackDialog.show(this.activity.scene);
      }
      // Cleared after either branch, so a repeat confirm with no new selection does nothing.
      this.activity.selectedInvite = null;
    }
  }

  @Override
  public final void onCancel()
  {
  }
}
