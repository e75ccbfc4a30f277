/*
 * Routes social-scene button clicks by comparing the clicked button against SocialScene's button
 * fields in turn; a button matching none is ignored. Tab buttons call switchTab with a tab number.
 * Rank buttons set rankTab and reset selectedIndex before enterTab. Player buttons pass
 * detailPlayer and an action code to onPlayerAction. The search and friend-action buttons call
 * notifyInfo, then send a request through playerService.
 */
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
    if (pButton.equals(owner.topButton)) {
      SocialScene.switchTab(owner, 2);
    } else if (pButton.equals(owner.friendsButton)) {
      SocialScene.switchTab(owner, 1);
    } else if (pButton.equals(owner.mailButton)) {
      SocialScene.switchTab(owner, 3);
    } else if (pButton.equals(owner.mailButtonAlt)) {
      SocialScene.switchTab(owner, 4);
    } else if (pButton.equals(owner.searchButton)) {
      SocialScene.switchTab(owner, 5);
    } else if (pButton.equals(owner.rankLevelTab)) {
      // Each rank button resets selectedIndex to 0 and picks its rankTab value: 0 for
      // rankLevelTab, 2 for rankWinTab, 4 for rankGoldTab and 3 for rankDaTab. It then calls
      // enterTab(owner, 2), the same tab number topButton passes to switchTab.
      owner.selectedIndex = 0;
      owner.rankTab = 0;
      SocialScene.enterTab(owner, 2);
    } else if (pButton.equals(owner.rankWinTab)) {
      owner.selectedIndex = 0;
      owner.rankTab = 2;
      SocialScene.enterTab(owner, 2);
    } else if (pButton.equals(owner.rankGoldTab)) {
      owner.selectedIndex = 0;
      owner.rankTab = 4;
      SocialScene.enterTab(owner, 2);
    } else if (pButton.equals(owner.rankDaTab)) {
      owner.selectedIndex = 0;
      owner.rankTab = 3;
      SocialScene.enterTab(owner, 2);
    } else if (pButton.equals(owner.panelTitle)) {
      SocialScene.enterTab(owner, 1);
    } else if (pButton.equals(owner.searchIcon)) {
      // Skipped for empty text, for the hint string, or for the found player's name, with case
      // ignored.
      String keywords = (String) owner.searchField.getLabel().M();
      if (!TextUtils.isEmpty(keywords) &&
          !keywords.equalsIgnoreCase((owner.activity.getString(R.string.search_hint))) &&
          (owner.detailPlayer == null ||
              !keywords.equalsIgnoreCase(owner.detailPlayer.name))) {
        owner.activity.notifyInfo();
        owner.playerService.sendText(keywords);
      }
    } else if (pButton.equals(owner.joinRoomButton)) {
      // Codes passed are 4 for joinRoomButton, 3 for sendMessageButton, 6 for addFriendButton, 5
      // for removeFriendButton and 7 for transactionButton. detailPlayer goes through unchecked
      // and can be null, as the search branch's null check shows.
      SocialScene.onPlayerAction(owner, owner.detailPlayer, (byte) 4);
    } else if (pButton.equals(owner.sendMessageButton)) {
      SocialScene.onPlayerAction(owner, owner.detailPlayer, (byte) 3);
    } else if (pButton.equals(owner.addFriendButton)) {
      SocialScene.onPlayerAction(owner, owner.detailPlayer, (byte) 6);
    } else if (pButton.equals(owner.removeFriendButton)) {
      SocialScene.onPlayerAction(owner, owner.detailPlayer,
          (byte) 5);
    } else if (pButton.equals(owner.transactionButton)) {
      SocialScene.onPlayerAction(owner, owner.detailPlayer, (byte) 7);
    } else if (pButton.equals(owner.friendActionButton)) {
      // Without a selected player the click does nothing, not even the info notice.
      if (owner.selectedPlayer != null) {
        owner.activity.notifyInfo();
        owner.playerService.sendIdK(owner.selectedPlayer.id);
      }
    }
  }
}
