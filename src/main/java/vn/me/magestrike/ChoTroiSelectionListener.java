/*
 * Confirm handler that, when the activity has a selectedItem, shows progress and sends that item's
 * typeId, askStone and askGold, in that order, through NetworkClient.sendIdTripleE. When nothing
 * is selected, and on every cancel, it does nothing.
 */
package vn.me.magestrike;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.ui.ActionListener;

final class ChoTroiSelectionListener
    implements ActionListener
{

    final ChoTroiActivity activity;

    ChoTroiSelectionListener(ChoTroiActivity choTroiActivity)
    {
        super();
        activity = choTroiActivity;
    }

    @Override
    public final void onCancel()
    {
    }

    @Override
    public final void onConfirm()
    {
        if(activity.selectedItem != null)
        {
            activity.showProgress();
            NetworkClient networkclient = activity.networkClient;
            NetworkClient.sendIdTripleE(activity.selectedItem.typeId, activity.selectedItem.askStone, activity.selectedItem.askGold);
        }
    }
}
