package vn.me.magestrike;

/**
 * Calls returnToMenu on the owning button's activity once the UI thread runs it.
 */
final class InventoryCloseTask
    implements Runnable
{

    final InventoryCloseButton button;

    InventoryCloseTask(InventoryCloseButton inventoryclosebutton)
    {
        super();
        button = inventoryclosebutton;
    }

    @Override
    public final void run()
    {
        button.activity.returnToMenu();
    }
}
