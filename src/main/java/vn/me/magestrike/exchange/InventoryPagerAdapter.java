/*
 * ItemAdapter for the dialog's khamNamList that keeps its selected position in the dialog's
 * khamNamIndex. selectItem moves the highlight between cells and opens the item detail.
 * refreshItems walks the list's cells, matching them to the given items by itemId.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

import org.andengine.c.c_2;

import vn.me.magestrike.model.Item;

public final class InventoryPagerAdapter extends ItemAdapter {
  final ResearchDialog screen;
  
  public InventoryPagerAdapter(ResearchDialog dialog, ArrayList items) {
    super(dialog, items);
    screen = dialog;
  }

  @Override
  public void refreshItems(ArrayList items) {
    if (items == null || items.size() == 0) {
      return;
    }
    // Nested scan costing size × childCount checks: for each incoming item, every cell whose
    // current item has the same itemId is passed to setItem again. Cells holding no item are
    // skipped, and a null or empty list returns at once.
    int size = items.size();
    for (int i = 0; i < size; i++) {
      ItemCell cell;
      Item item;
      int childCount = screen.khamNamList.p();
      for (int j = 0; j < childCount; j++) {
        cell = (ItemCell) screen.khamNamList.b(j);
        if ((item = cell.getItem()) != null
            && item.itemId == ((Item) items.get(i)).itemId) {
          cell.setItem(item);
        }
      }
    }
  }

  @Override
  public void selectItem(c_2 view, int position) {
    // A null items list or a position outside 0 to size - 1 ignores the click entirely, leaving
    // highlight and detail unchanged.
    if (!(items == null || position < 0 || position >= items.size())) {
      ItemCell cell = (ItemCell) view;
      // The highlight moves only on a new position. A repeated click still calls showItemDetail.
      if (position != screen.khamNamIndex) {
        // update highlighted item
        c_2 currentHighlight =
            screen.khamNamList.getChildAt(screen.khamNamIndex);
        if (currentHighlight != null) {
          ((ItemCell) currentHighlight).setHighlighted(false);
        }
        screen.khamNamIndex = position;
        cell.setHighlighted(true);
      }
      screen.showItemDetail(cell.getItem(), true);
    }
  }

  @Override
  public int getSelectedIndex() {
    return screen.khamNamIndex;
  }
}
