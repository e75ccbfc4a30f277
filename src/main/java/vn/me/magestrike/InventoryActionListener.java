/*
 * Routes a dialog's confirm or cancel choice to the InventoryActivity passed in at construction,
 * which it keeps for its whole lifetime.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.ActionListener;

/**
 * Confirming runs the activity's discardSelected. Cancelling leaves everything unchanged.
 */
final class InventoryActionListener
    implements ActionListener
{

    final InventoryActivity activity;

    InventoryActionListener(InventoryActivity inventoryactivity)
    {
        super();
        activity = inventoryactivity;
    }

    @Override
    public final void onConfirm()
    {
        activity.discardSelected();
    }

    @Override
    public final void onCancel()
    {
    }
}
