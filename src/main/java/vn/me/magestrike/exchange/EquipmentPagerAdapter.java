/*
 * ItemAdapter over the research dialog's items whose selected position is read live from the
 * dialog's levelSelectedIndex, not kept in the adapter.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

public final class EquipmentPagerAdapter extends ItemAdapter {
  final ResearchDialog screen;
  
  public EquipmentPagerAdapter(ResearchDialog dialog, ArrayList items) {
    super(dialog, items);
    screen = dialog;
  }

  @Override
  public int getSelectedIndex() {
    return screen.levelSelectedIndex;
  }
}
