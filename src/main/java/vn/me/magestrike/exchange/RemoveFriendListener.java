/*
 * Handles the remove-friend dialog's answer: a confirm sends sendIdJ with the id of the PlayerData
 * taken from the dialog's y(), and cancel does nothing.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.ui.ActionListener;

final class RemoveFriendListener implements ActionListener {
  final SocialScene owner;
  
  RemoveFriendListener(SocialScene activity) {
    owner = activity;
  }

  @Override
  public void onConfirm() {
    PlayerData player = (PlayerData) owner.removeFriendDialog
        .y();
    // With no player set, nothing is sent and notifyInfo is not called.
    if (player != null) {
      owner.activity.notifyInfo();
      owner.playerService.sendIdJ(player.id);
    }
  }

  @Override
  public void onCancel() {
  }
}
