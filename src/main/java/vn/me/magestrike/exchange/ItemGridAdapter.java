/*
 * Fixed five-slot adapter for the research dialog: positions 0 to 4 map to item types 101 to 105.
 * getView builds or repositions an ItemSlot, then sets its type, selectable flag and highlight
 * from the item currently in itemDetail.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.a_2;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.policy.ListAdapter;

final class ItemGridAdapter implements ListAdapter {
  final ResearchDialog screen;
  /**
   * The d() of the i_gia_do texture and the e() of item_bg are read once here and passed as the
   * size of every slot built in getView.
   */
  private float goldIconWidth;
  private float itemBgHeight;
  
  public ItemGridAdapter(ResearchDialog dialog) {
    screen = dialog;
    org.andengine.opengl.c.c.b res = (org.andengine.opengl.c.c.b) dialog.textures.get("i_gia_do");
    goldIconWidth = res.d();
    res = (org.andengine.opengl.c.c.b) dialog.textures.get("item_bg");
    itemBgHeight = res.e();
  }

  @Override
  public int getCount() {
    return 5;
  }

  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public a_2 getView(org.andengine.c.d.c view, Object items, int position, float x,
      float y) {
    int itemType;
    // Each position maps to 101 + position. The default of 101 is reachable only for a position
    // outside getCount's range of 5.
    switch (position) {
      case 0:
        itemType = 101;
        break;
      case 1:
        itemType = 102;
        break;
      case 2:
        itemType = 103;
        break;
      case 3:
        itemType = 104;
        break;
      case 4:
        itemType = 105;
        break;
      default:
        itemType = 101;
        break;
    }
    // A recycled view is only moved to (x, y). A null view gets a new ItemSlot sized from the
    // cached texture values.
    if (view == null) {
      view = new ItemSlot(screen, x, y, goldIconWidth, itemBgHeight, screen.activity.h());
    } else {
      view.a(x, y);
    }
    ItemSlot cell = ((ItemSlot) view);
    // Odd positions (1 and 3) get true and even ones (0, 2 and 4) get false.
    cell.setActive((position % 2 == 1));
    Item selected = screen.itemDetail.getItem();
    boolean selectedSlot;
    boolean equipped;
    // No detail item makes every slot selectable and unhighlighted. A detail item of type 101 to
    // 105 makes only the matching slot selectable and highlights all five. Any other type keeps
    // all slots selectable and highlights only the one at khamNamSelectedIndex. For example, with
    // detail type 103, slot 2 gets (true, true) and slot 0 gets (false, true).
    if (selected == null) {
      selectedSlot = true;
      equipped = false;
    } else if (selected.itemType == 101
        || selected.itemType == 102
        || selected.itemType == 103
        || selected.itemType == 104
        || selected.itemType == 105) {
      selectedSlot = itemType == selected.itemType;
      equipped = true;
    } else {
      selectedSlot = true;
      equipped = position == screen.khamNamSelectedIndex;
    }
    cell.setItemType(itemType, selectedSlot, equipped);
    return view;
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }
}
