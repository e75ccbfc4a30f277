package vn.me.magestrike;

/**
 * Runnable that hides the activity's message dialog.
 */
final class ChoTroiHideTask
    implements Runnable
{

    final ChoTroiActivity activity;

    ChoTroiHideTask(ChoTroiActivity choTroiActivity)
    {
        activity = choTroiActivity;
        super();
    }

    @Override
    public final void run()
    {
        activity.messageDialog.hide();
    }
}
