/*
 * Orders items by listingOrder for ChoTroiActivity. The order is ascending when sortDescending is
 * 0 and descending for any other value.
 */
package vn.me.magestrike;

import java.util.Comparator;

import vn.me.magestrike.model.Item;

final class ItemOrderComparator
    implements Comparator
{

    final ChoTroiActivity activity;

    ItemOrderComparator(ChoTroiActivity choTroiActivity)
    {
        super();
        activity = choTroiActivity;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        Item left = (Item)first;
        Item right = (Item)second;
        if(activity.sortDescending == 0)
            return (int)(left.listingOrder - right.listingOrder);
        else
            return (int)(right.listingOrder - left.listingOrder);
    }
}
