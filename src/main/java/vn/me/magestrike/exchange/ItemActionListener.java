package vn.me.magestrike.exchange;

import vn.me.magestrike.model.PlayerData;

final class ItemActionListener implements ClickListener {
  final SocialScene owner;
  
  ItemActionListener(SocialScene activity) {
    owner = activity;
  }
  
  @Override
  public void onClick(Button button) {
    // y() must hold a Byte and e() must be a FriendItemView, or the cast or the unboxing throws.
    byte action = (Byte) button.y();
    PlayerData info = ((FriendItemView) button.e()).toPlayerData();
    owner.performPlayerAction(info, action);
  }
}
