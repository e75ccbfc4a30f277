/*
 * Rebuilds the dialog's lists from the bag. The style list gets every bag item sorted by category
 * then order, and the kham nam list gets only category 0 items sorted by order. It then hides the
 * cuong hoa dialog if it is showing and re-enters the current mode through onModeEntered.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;
import java.util.Collections;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.model.Item;

final class ListRefreshTask implements Runnable {
    final ResearchDialog scene;
    
    ListRefreshTask(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        ArrayList<Item> items;
        // Each list is skipped while its item holder is null.
        if (scene.styleItems != null) {
            items = InventoryManager.getInstance().getBagItems();
            Collections.sort(items, new ItemOrderComparator(this));
            scene.styleItems.setItems(items);
            scene.styleList.refresh();
        }
        if (scene.khamNamItems != null) {
            items = InventoryManager.getInstance().getBagItems();
            ArrayList<Item> filtered = new ArrayList<Item>();
            int length = items.size();
            for (int i = 0; i < length; ++i) {
                Item item = items.get(i);
                if (item.category != 0) continue;
                filtered.add(item);
            }
            Collections.sort(filtered, new ItemOrderComparatorB(this));
            scene.khamNamItems.setItems(filtered);
            scene.khamNamList.refresh();
        }
        if (scene.dialogCuongHoa != null && scene.dialogCuongHoa.isShowing()) {
            scene.dialogCuongHoa.hide(scene);
        }
        // Runs even when both item holders are null.
        scene.onModeEntered(scene.mode);
    }
}
