package vn.me.magestrike;

/**
 * Calls goBack on the owning button's activity once the UI thread runs it.
 */
final class InventoryCloseTask
    implements Runnable
{

    final InventoryCloseButton button;

    InventoryCloseTask(InventoryCloseButton inventoryclosebutton)
    {
        button = inventoryclosebutton;
        super();
    }

    @Override
    public final void run()
    {
        button.activity.goBack();
    }
}
