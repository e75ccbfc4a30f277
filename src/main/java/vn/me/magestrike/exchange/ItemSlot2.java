/*
 * One grid cell holding two faces, a front showing the item's type 15 image and a back showing its
 * type 16 image, stacked at the same position. bindItem loads both textures through the grid's
 * caches, layoutAt places the faces inside a cell, and select makes this slot the grid's single
 * selected slot. Selecting plays an animated flip plus a short 1 to 1.05 to 1 pulse, while
 * showPage sets the faces without animation through setSelected. The constructor reads
 * grid.emptyTexture, so the grid's init must have run.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.a_2;

import vn.me.magestrike.model.SortKey;
import vn.me.magestrike.ui.IconSprite;

final class ItemSlot2 extends a_2 {
    final ItemGridScene grid;

    SortKey currentItem;
    private IconSprite frontIcon;
    private IconSprite backIcon;
    private org.andengine.c.e.f frontFace;
    private org.andengine.c.e.f backFace;

    public ItemSlot2(ItemGridScene grid) {
        super();
        this.grid = grid;
        
        frontIcon = new IconSprite(this.grid.emptyTexture);
        backIcon = new IconSprite(this.grid.emptyTexture);

        frontFace = new org.andengine.c.e.f(0, 0,
                frontIcon, this.grid.vertexBufferManager);
        backFace = new org.andengine.c.e.f(0, 0,
                backIcon, this.grid.vertexBufferManager);
        // The faces start with h(1) front and h(0) back, the same values the unanimated unselected
        // state sets.
        backFace.h(0);
        c(frontFace);
        c(backFace);
    }

    /**
     * flip true animates: a selected slot runs the front from 1 to 0 and the back from 0 to 1,
     * plus two 0.15-second steps from 1 to 1.05 and back on the slot. An unselected slot runs the
     * reverse with no pulse. flip false sets the same end values at once.
     */
    private void flip(boolean indicator, boolean flip) {
        if (flip) {
            if (indicator) {
                frontFace.u();
                backFace.u();
                
                frontFace.a(new org.andengine.c.a.a(1, 0, org.andengine.d.h.a.c.a()));
                backFace.a(new org.andengine.c.a.a(0, 1, org.andengine.d.h.a.c.a()));
                this.u();
                
                this.a(new org.andengine.c.a.u(
                        new org.andengine.c.a.t(0.15f, 1f, 1.05f),
                        new org.andengine.c.a.t(0.15f, 1.05f, 1f)
                    ));
            } else {
                frontFace.u();
                backFace.u();
                
                frontFace.a(new org.andengine.c.a.a(0, 1, org.andengine.d.h.a.c.a()));
                backFace.a(new org.andengine.c.a.a(1, 0, org.andengine.d.h.a.c.a()));
                this.u();
            }
        } else {
            if (indicator) {
                frontFace.h(0);
                backFace.h(1);
            } else {
                frontFace.h(1);
                backFace.h(0);
            }
        }
    }

    public final void select() {
        // Re-selecting the selected slot changes nothing. Otherwise the previous slot flips back
        // first, so only one slot stays flipped. currentItem must be set; handleTouch checks this
        // before calling.
        if (this != this.grid.selectedSlot) {
            if (this.grid.selectedSlot != null) {
                this.grid.selectedSlot.flip(false, true);
            }
            this.grid.selectedSlot = this;
            this.grid.selectedSlot.flip(true, true);
            this.grid.currentValue = currentItem.id;
            this.grid.setInfoText(currentItem.label);
        }
    }

    public final void layoutAt(int row, int column) {
        // Centres the icon in the cell, then lifts it 10 pixels in row 0 and 30 in other rows.
        // With 200x190 cells and a 120x100 icon, row 0 column 1 gives x = 200 + 40 = 240 and y =
        // 45 - 10 = 35.
        frontFace.a(column * grid.cellWidth  + (grid.cellWidth - frontIcon.d()) *0.5f, row * grid.cellHeight + (grid.cellHeight - frontIcon.e()) * 0.5f - (row == 0? 10 : 30));
        backFace.a(frontFace.g(), frontFace.h());
        
        // The slot itself gets the cell centre, e.g. (300, 95) for row 0 column 1 of 200x190
        // cells.
        c(column * grid.cellWidth + grid.cellWidth * 0.5f, row * grid.cellHeight + grid.cellHeight * 0.5f);
    }

    public final void bindItem(SortKey item) {
        // Textures only refresh when the front texture changes. Two items whose front images are
        // both missing share emptyTexture, so the back icon of the previous item stays.
        if (item != currentItem) {
            currentItem = item;

            org.andengine.opengl.c.c.b icon = ItemGridScene.loadIcon(grid, grid.textureCache, item.id, 15);
            org.andengine.opengl.c.c.b icon2 = ItemGridScene.loadIcon(grid, grid.iconCache, item.id, 16);
            if (icon != frontIcon.texture) {
                frontFace.f(icon.d(), icon.e());
                frontIcon.setRegion(icon, frontFace);
                
                backFace.f(icon2.d(), icon2.e());
                backIcon.setRegion(icon2, backFace);
            }
        }
    }

    public final void setSelected(boolean indicator) {
        flip(indicator, false);
    }

}
