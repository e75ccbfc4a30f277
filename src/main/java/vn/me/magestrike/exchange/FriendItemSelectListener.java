package vn.me.magestrike.exchange;

import org.andengine.c.c_2;

import vn.me.magestrike.model.Ranking;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.policy.ListAdapter;

/**
 * Selection rules per tab. Previous views are always looked up in friendList.
 */
final class FriendItemSelectListener implements ItemSelectListener {
  final SocialScene owner;
  
  FriendItemSelectListener(SocialScene activity) {
    owner = activity;
  }
  
  @Override
  public void onItemSelected(ListAdapter adapter, c_2 view, int position) {
    switch (owner.currentTab) {
      case 1:
        if (adapter instanceof FriendListAdapter) {
          Ranking result = (Ranking) adapter.getItem(position);
          // In tab 1, rows with tier -1 are ignored. The current row (row 0 at first, highlighted
          // but not yet shown) takes a click again.
          if (result.tier == -1) {
            return;
          } else {
            // Unhighlight previous item immediately
            c_2 prevItem = owner.friendList.getChildAt(owner.selectedIndex);
            if (prevItem != null && prevItem instanceof FriendItemView) {
              ((FriendItemView) prevItem).refresh(false);
            }
            // Save new item position
            owner.selectedIndex = position;
            // The index is saved even when view is not a FriendItemView, but then onFriendRequestClicked
            // is not called.
            if (view instanceof FriendItemView) {
              FriendItemView item = (FriendItemView) view;
              item.refresh(true);
              SocialScene.onFriendRequestClicked(owner, result, item);
            }
          }
        }
        break;
      case 2:
        // Tab 2 does not check the adapter type; like tab 1 it takes the current row again.
        {
          // Unhighlight previous item
          c_2 prevItem = owner.friendList.getChildAt(owner.selectedIndex);
          if (prevItem != null && prevItem instanceof RankItemView) {
            ((RankItemView) prevItem).setSelected(false);
          }
          // Highlight the new item
          owner.selectedIndex = position;
          if (view instanceof RankItemView) {
            RankItemView item = (RankItemView) view;
            item.setSelected(true);
            SocialScene.selectPlayer(owner, item.getRankData());
          }
        }
        break;
      case 3:
        if (view instanceof MailItemView) {
          c_2 prevItem;
          MailItemView item = (MailItemView) view;
          // The highlight moves only on a new row, but onPlayerAction with action 3 runs on
          // every click, repeats included.
          if (position != owner.inboxIndex) {
            // Unhighlight previous item
            if ((prevItem = owner.friendList.getChildAt(owner.inboxIndex)) != null &&
                (prevItem instanceof MailItemView)) {
              ((MailItemView) prevItem).setClickVisible(false);
            }
            owner.inboxIndex = position;
            item.setClickVisible(true);
          }
          SocialScene.onPlayerAction(owner,
              item.toPlayerInfo(), (byte) 3);
        }
        break;
      // Tabs 4, 5 and any others ignore selection.
      default:
        break;
    }
  }
}
