/*
 * Friend-action callback for a ranking entry. Both branches show loading first. A purchase then
 * sends the rank and player name via sendIdNameB; otherwise only the rank goes out via sendIdI.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.model.Ranking;
import vn.me.magestrike.ui.FriendActionListener;

final class PurchaseListener implements FriendActionListener {
  final SocialScene owner;
  
  PurchaseListener(SocialScene activity) {
    owner = activity;
  }

  @Override
  public void onFriendAction(Ranking ranking, boolean purchase) {
    if (purchase) {
      owner.activity.showLoading();
      owner.playerService.sendIdNameB(ranking.rank, ranking.playerName);
    } else {
      owner.activity.showLoading();
      owner.playerService.sendIdI(ranking.rank);
    }
  }
}
