package vn.me.magestrike;

import vn.me.magestrike.ui.ActionListener;

/**
 * Confirming runs the activity's confirmAction. Cancelling leaves everything unchanged.
 */
final class InventoryActionListener
    implements ActionListener
{

    final InventoryActivity activity;

    InventoryActionListener(InventoryActivity inventoryactivity)
    {
        activity = inventoryactivity;
        super();
    }

    @Override
    public final void onConfirm()
    {
        activity.confirmAction();
    }

    @Override
    public final void onCancel()
    {
    }
}
