/*
 * Selection handler for styleListRight that keeps levelSelectedIndex and the cell highlight
 * matched to the tapped cell, then shows the dialog's stored stone and gold costs.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.c_2;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.policy.ListAdapter;

final class ItemSelectedHandler implements ItemSelectListener {
    final ResearchDialog scene;
    
    ItemSelectedHandler(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void onItemSelected(ListAdapter sender, c_2 selectedView, int selectedItemIndex) {
        // A negative levelSelectedIndex means nothing was picked yet, so only the first pick calls
        // e(true) on the confirm button and runs the scale sequence on it.
        if (scene.levelSelectedIndex < 0) {
            scene.confirmButton.e(true);
            org.andengine.c.a.u scaleUp = new org.andengine.c.a.u(new org.andengine.c.a.t(0.15f, 1.0f, 1.2f), new org.andengine.c.a.t(0.15f, 1.2f, 1.0f));
            scene.confirmButton.u();
            scene.confirmButton.a(scaleUp);
        }
        ItemCell item = (ItemCell)selectedView;
        // Re-tapping the current cell skips the highlight swap, but the cost text below is still
        // refreshed.
        if (selectedItemIndex != scene.levelSelectedIndex) {
            ItemCell selected = (ItemCell)scene.styleListRight.getChildAt(scene.levelSelectedIndex);
            if (selected != null) {
                selected.setHighlighted(false);
            }
            scene.levelSelectedIndex = selectedItemIndex;
            item.setHighlighted(true);
        }
        scene.costPanel.setValues(String.valueOf(scene.stoneCostValue), String.valueOf(scene.goldCostValue));
    }
}
