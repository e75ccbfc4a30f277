/*
 * Callback that, when a is called, clears the shown item info and then selects its stored tab. It
 * does this only while the activity's shopMode is cho_troi; in chonItem mode it does nothing.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class ChoTroiPlayTurnCallback
    implements d
{

    final ChoTroiActivity activity;
    final int tabIndex;

    ChoTroiPlayTurnCallback(ChoTroiActivity choTroiActivity, int index)
    {
        super();
        activity = choTroiActivity;
        tabIndex = index;
    }

    @Override
    public final void a(c finishedSprite)
    {
        if(activity.shopMode == ChoTroiState.cho_troi)
        {
            activity.showItemInfo(null);
            activity.selectTab(tabIndex);
        }
    }
}
