/*
 * Confirm handler for the add-friend dialog. When the dialog's y() result is a PlayerData, it
 * shows the info notice and sends that player's id with the dialog's typed text through
 * playerService. It then clears the text. Cancel does nothing.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.ui.ActionListener;

final class AddFriendConfirmListener implements ActionListener {
  final SocialScene owner;
  
  AddFriendConfirmListener(SocialScene activity) {
    owner = activity;
  }

  @Override
  public void onConfirm() {
    PlayerData player = (PlayerData) owner.addFriendDialog.y();
    if (player != null) {
      owner.activity.notifyInfo();
      owner.playerService.sendIdName(player.id,
          owner.addFriendDialog.getText());
      owner.addFriendDialog.setText("");
    }
  }

  @Override
  public void onCancel() {
  }
}
