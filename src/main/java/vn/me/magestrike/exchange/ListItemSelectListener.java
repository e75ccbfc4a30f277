package vn.me.magestrike.exchange;

import org.andengine.c.c_2;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.policy.ListAdapter;

/**
 * Hands the selection back to the list that raised it. Sender must be an ItemAdapter, or
 * the cast throws ClassCastException.
 */
final class ListItemSelectListener implements ItemSelectListener {
    final ResearchDialog scene;
    
    ListItemSelectListener(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void onItemSelected(ListAdapter sender, c_2 selectedView, int selectedItemIndex) {
        ((ItemAdapter)sender).selectItem(selectedView, selectedItemIndex);
    }
}
