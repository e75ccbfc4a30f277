/*
 * Orders items by askGold plus askStone times the stoneToGoldRate from Settings. The order is
 * ascending when sortDescending is 0 and descending otherwise. The rate is read again on every
 * compare.
 */
package vn.me.magestrike;

import java.util.Comparator;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.util.Settings;

final class ItemValueComparator
    implements Comparator
{

    final ChoTroiActivity activity;

    ItemValueComparator(ChoTroiActivity choTroiActivity)
    {
        super();
        activity = choTroiActivity;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        Item left = (Item)first;
        Item right = (Item)second;
        // Total value: price plus premium price converted at the current rate
        long rate = Settings.getInstance(activity).stoneToGoldRate;
        if(activity.sortDescending == 0)
            return Long.signum(left.askGold + left.askStone * rate - right.askGold - rate * right.askStone);
        else
            return Long.signum(right.askGold + right.askStone * rate - left.askGold - rate * left.askStone);
    }
}
