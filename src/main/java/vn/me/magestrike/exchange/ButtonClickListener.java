package vn.me.magestrike.exchange;

import android.text.TextUtils;

import vn.me.magestrike.R;

final class ButtonClickListener implements org.andengine.c.e.d {
  final SocialScene owner;
  
  ButtonClickListener(SocialScene activity) {
    owner = activity;
  }
  
  @Override
  public void a(org.andengine.c.e.c pButton) {
    // Tab buttons map to top 2, friends 1, mail 3, mailButtonAlt 4 and search 5.
    if (pButton.equals(owner.topButton)) {
      owner.switchTab(2);
    } else if (pButton.equals(owner.friendsButton)) {
      owner.switchTab(1);
    } else if (pButton.equals(owner.mailButton)) {
      owner.switchTab(3);
    } else if (pButton.equals(owner.mailButtonAlt)) {
      owner.switchTab(4);
    } else if (pButton.equals(owner.searchButton)) {
      owner.switchTab(5);
    } else if (pButton.equals(owner.rankLevelTab)) {
      // Each rank sub-tab resets the selection to row 0 before reloading tab 2. rankTab values are
      // level 0, win 2, gold 4 and rankDaTab 3.
      owner.rankSelectedIndex = 0;
      owner.rankTab = 0;
      owner.onTabEnter(2);
    } else if (pButton.equals(owner.rankWinTab)) {
      owner.rankSelectedIndex = 0;
      owner.rankTab = 2;
      owner.onTabEnter(2);
    } else if (pButton.equals(owner.rankGoldTab)) {
      owner.rankSelectedIndex = 0;
      owner.rankTab = 4;
      owner.onTabEnter(2);
    } else if (pButton.equals(owner.rankDaTab)) {
      owner.rankSelectedIndex = 0;
      owner.rankTab = 3;
      owner.onTabEnter(2);
    } else if (pButton.equals(owner.panelTitle)) {
      owner.onTabEnter(1);
    } else if (pButton.equals(owner.searchIcon)) {
      // Skipped for empty text, for the hint string, or for the selected player's name, with case
      // ignored.
      String keywords = (String) owner.searchField.getLabel().M();
      if (!TextUtils.isEmpty(keywords) &&
          !keywords.equalsIgnoreCase((owner.activity.getString(R.string.search_hint))) &&
          (owner.selectedPlayer == null ||
              !keywords.equalsIgnoreCase(owner.selectedPlayer.name))) {
        owner.activity.showLoading();
        owner.playerService.sendText(keywords);
      }
    } else if (pButton.equals(owner.joinRoomButton)) {
      // Action codes 4, 3, 6, 5 and 7 are passed with detailPlayer, and no null check is made
      // here.
      owner.performPlayerAction(owner.detailPlayer, (byte) 4);
    } else if (pButton.equals(owner.sendMessageButton)) {
      owner.performPlayerAction(owner.detailPlayer, (byte) 3);
    } else if (pButton.equals(owner.addFriendButton)) {
      owner.performPlayerAction(owner.detailPlayer, (byte) 6);
    } else if (pButton.equals(owner.removeFriendButton)) {
      owner.performPlayerAction(owner.detailPlayer,
          (byte) 5);
    } else if (pButton.equals(owner.transactionButton)) {
      owner.performPlayerAction(owner.detailPlayer, (byte) 7);
    } else if (pButton.equals(owner.friendActionButton)) {
      // Sends only when a player is selected.
      if (owner.selectedPlayer != null) {
        owner.activity.showLoading();
        owner.playerService.sendIdK(owner.selectedPlayer.id);
      }
    }
  }
}
