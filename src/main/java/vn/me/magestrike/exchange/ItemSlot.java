/*
 * Research slot view holding one item type and a selected flag. setItemType points the frame at
 * the big texture for types 101 to 105, stores the flag, and sets the highlight from equipped.
 */
package vn.me.magestrike.exchange;

public final class ItemSlot extends ItemSlotView {
  /**
   * Written only by setItemType and read through isSelected; nothing in this class draws from it.
   */
  private boolean selected;
  int itemType;
  final ResearchDialog screen;
  
  public ItemSlot(ResearchDialog screen, float pX, float pY, float pWidth,
      float pHeight, org.andengine.opengl.d.e pVertexBufferObjectManager) {
    super(screen, pX, pY, pWidth, pHeight,  pVertexBufferObjectManager);
    this.screen = screen;
    iconSprite.a(true);
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Types outside 101 to 105 leave the frame's region unchanged but still store the type, the
   * selected flag and the highlight.
   */
  public void setItemType(int type, boolean selected, boolean equipped) {
    itemType = type;
    switch (type) {
    case 101:
      frame.setRegion((org.andengine.opengl.c.c.b) screen.textures.get("hoa_big"), iconSprite);
      break;
    case 102:
      frame.setRegion((org.andengine.opengl.c.c.b) screen.textures.get("thuy_big"), iconSprite);
      break;
    case 103:
      frame.setRegion((org.andengine.opengl.c.c.b) screen.textures.get("moc_big"), iconSprite);
      break;
    case 104:
      frame.setRegion((org.andengine.opengl.c.c.b) screen.textures.get("tho_big"), iconSprite);
      break;
    case 105:
      frame.setRegion((org.andengine.opengl.c.c.b) screen.textures.get("phong_big"), iconSprite);
      break;
    default:
      break;
    }
    this.selected = selected;
    setHighlighted(equipped);
  }
}
