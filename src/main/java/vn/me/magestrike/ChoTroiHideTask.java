/*
 * Runnable that hides the owning ChoTroiActivity's messageDialog each time run is called.
 */
package vn.me.magestrike;

final class ChoTroiHideTask
    implements Runnable
{

    final ChoTroiActivity activity;

    ChoTroiHideTask(ChoTroiActivity choTroiActivity)
    {
        super();
        activity = choTroiActivity;
    }

    @Override
    public final void run()
    {
        activity.messageDialog.hide();
    }
}
