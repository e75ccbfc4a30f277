/*
 * One list row: up to four items plus the slot index last chosen by a tap.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.model.Item;

public final class ItemPageData
{
    public Item[] items;
    public int selectedIndex = 0;

    public ItemPageData(Item... items)
    {
        this.items = items;
    }
}
