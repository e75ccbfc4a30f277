/*
 * Container of one page of ItemSlot2 cells that maps item-list indices to slots and touch points
 * to cells. showPage binds, positions and marks the selection for a page, and handleTouch picks
 * the slot under a point and selects it. Both address a slot by child index column * rows + row.
 * The grid's rows, columns and pageCount must not change after construction, or those indices no
 * longer match the children.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.a_2;

import vn.me.magestrike.model.SortKey;

public final class ItemSlotGrid extends a_2 {
    final ItemGridScene grid;

    private int currentPage;

    public ItemSlotGrid(ItemGridScene grid) {
        super();
        this.grid = grid;
        
        // -1 matches no page, so the first showPage(0) always runs.
        currentPage = -1;
            // Builds rows x columns slots in column-major order: with 2 rows, column 1 row 0 is
            // child 2.
            for (int j = 0; j < this.grid.columns; j++) {
                for (int i = 0; i < this.grid.rows; i++) {
                    c(new ItemSlot2(
                            this.grid));
            }
        }
    }

    public final void showPage(int page) {
        // Calls for the page already shown, or for a page outside 0 to pageCount - 1, do nothing;
        // with 0 pages, every call is ignored.
        if (currentPage != page && page >= 0 && page < this.grid.pageCount) {
            currentPage = page;
        
            int startIndex = ((page * this.grid.columns) * this.grid.rows);
            for (int j = 0; j < this.grid.columns; j++) {
                for (int i = 0; i < this.grid.rows; i++) {
                    ItemSlot2 slot = (ItemSlot2)b(
                            j * this.grid.rows + i);
                    // On a 2x4 page, page 1 starts at 8, so column 1 row 1 shows item 8 + 2 + 1 =
                    // 11; slots past the end of the list get a(false).
                    int index = j * this.grid.rows + startIndex + i;
                    if (index < this.grid.items.size()) {
                    final SortKey item = (SortKey) this.grid.items.get(index);
                    slot.bindItem(item);
        
                    slot.layoutAt(i, j);
        
                    // The grid's selection follows the item id. A slot that was selected but now
                    // holds another item is cleared, so selectedSlot never points at the wrong
                    // item.
                    if (item.id == this.grid.currentValue) {
                        slot.setSelected(true);
                        this.grid.selectedSlot = slot;
                        this.grid.setInfoText(item.label);
                    } else {
                        slot.setSelected(false);
                        if (this.grid.selectedSlot == slot)
                            this.grid.selectedSlot = null;
                    }
                    
                    slot.a(true);
                    }
                    else
                        slot.a(false);
                }
            }
        }
    }

    public final boolean handleTouch(float argX, float argY) {
        boolean right = false;
        float yOffset = this.grid.topOffset;
        for (int j = 0; j < this.grid.columns; j++) {
            for (int i = 0; i < this.grid.rows; i++) {
                // Bounds are inclusive and offset by topOffset, so a point on a shared edge goes
                // to the earlier cell. With 200x190 cells, x 250 and y 150 fall in column 1, row
                // 0.
                if (argX >= (0 + j * this.grid.cellWidth)
                        && argX <= (0 + (j + 1)
                                * this.grid.cellWidth)
                        && argY >= (i * this.grid.cellHeight + yOffset)
                        && argY <= ((i + 1)
                                * this.grid.cellHeight + yOffset)) {
                    ItemSlot2 slot = (ItemSlot2)b(
                            j * this.grid.rows + i);
                    // Empty slots and those whose c() is false are skipped, and the search moves
                    // on; returns false if no cell matched.
                    if (slot.currentItem != null && slot.c()) {
                        slot.select();
                        return true;
                    }
                }
            }
        }
        return right;
    }
}
