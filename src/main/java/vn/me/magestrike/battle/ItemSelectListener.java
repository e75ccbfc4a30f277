/*
 * Passes slot selections from both ItemPanel grids to the panel. It scans both slot arrays, so a
 * selection in one grid also clears waiting state in the other. The list number it passes, 0 or 1,
 * tells showItemInfo which hero list to search.
 */
package vn.me.magestrike.battle;

final class ItemSelectListener
    implements SelectionListener
{
    final ItemPanel owner;

    ItemSelectListener(ItemPanel itempanel)
    {
        owner = itempanel;
    }

    // Shows the info of the selected slot and clears every other slot.
    @Override
    public final void onSelect(ItemButton actor)
    {
        for (ItemButton slot : owner.equipSlots)
        {
            if (actor != slot)
            {
                slot.clearWaiting();
            } else
            {
                owner.showItemInfo(slot.itemId, 0);
            }
        }
        for (ItemButton slot : owner.inventorySlots)
        {
            if (actor != slot)
            {
                slot.clearWaiting();
            } else
            {
                owner.showItemInfo(slot.itemId, 1);
            }
        }
    }
}
