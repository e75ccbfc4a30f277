package vn.me.magestrike;

import java.util.Comparator;

import vn.me.magestrike.model.Item;

/**
 * Orders items by combined value. A sortDescending of zero sorts ascending.
 */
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
        long rate = activity.priceConfig.premiumRate;
        // Only the sign of the difference is returned. Example: with rate 10, price 50 and premium
        // 3, the value is 80.
        if(activity.sortDescending == 0)
            return Long.signum(left.price + left.premiumPrice * rate - right.price - rate * right.premiumPrice);
        else
            return Long.signum(right.price + right.premiumPrice * rate - left.price - rate * left.premiumPrice);
    }
}
