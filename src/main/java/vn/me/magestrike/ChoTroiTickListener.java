/*
 * Confirm handler that, when the activity has a pendingItem, shows progress and sends that item's
 * id, the detailPanel's gems value and then its gold value, each cast to int, through
 * NetworkClient.sendIdTripleD. Cancel, and a missing pendingItem, do nothing.
 */
package vn.me.magestrike;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.ui.ActionListener;

final class ChoTroiTickListener
    implements ActionListener
{

    final ChoTroiActivity activity;

    ChoTroiTickListener(ChoTroiActivity choTroiActivity)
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
        if(activity.pendingItem != null)
        {
            activity.showProgress();
            long premiumPrice = activity.detailPanel.getGems();
            long price = activity.detailPanel.getGold();
            NetworkClient networkclient = activity.networkClient;
            NetworkClient.sendIdTripleD(activity.pendingItem.id, (int)premiumPrice, (int)price);
        }
    }
}
