/*
 * Selection handler for the level list. The first pick pulses the confirm button, and a new pick
 * moves setUnlocked(true) from the old panel to the tapped one and updates levelListIndex. Every
 * tap plays the panel's pulse and shows its current and total exp.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.c_2;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.policy.ListAdapter;

final class SpellSelectedHandler implements ItemSelectListener {
    final ResearchDialog scene;
    
    SpellSelectedHandler(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void onItemSelected(ListAdapter sender, c_2 selectedView, int selectedItemIndex) {
        if (scene.levelListIndex < 0) {
            scene.confirmButton.e(true);
            org.andengine.c.a.u scaleUp = new org.andengine.c.a.u(new org.andengine.c.a.t(0.15f, 1.0f, 1.2f), new org.andengine.c.a.t(0.15f, 1.2f, 1.0f));
            scene.confirmButton.u();
            scene.confirmButton.a(scaleUp);
        }
        ResearchPanel view = (ResearchPanel)selectedView;
        // Re-tapping the selected panel skips the swap but still pulses and refreshes the cost
        // text.
        if (selectedItemIndex != scene.levelListIndex) {
            ResearchPanel old = (ResearchPanel)scene.levelList.getChildAt(scene.levelListIndex);
            if (old != null) {
                old.setUnlocked(false);
            }
            scene.levelListIndex = selectedItemIndex;
            view.setUnlocked(true);
        }
        view.playPulse();
        scene.costPanel.setValues(String.valueOf(view.getCurrentExp()), String.valueOf(view.getTotalExp()));
    }
}
