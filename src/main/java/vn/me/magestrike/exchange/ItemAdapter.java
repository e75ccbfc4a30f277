package vn.me.magestrike.exchange;

import java.util.ArrayList;

import org.andengine.c.a_2;
import org.andengine.c.c_2;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.policy.ListAdapter;

/**
 * adapter hiển thị danh sách item của ResearchDialog
 */
class ItemAdapter implements ListAdapter {

    final ResearchDialog screen;

    protected ArrayList items;

    protected float cellWidth;

    protected float cellHeight;

    public ItemAdapter(ResearchDialog screen, ArrayList items) {
        this.screen = screen;
        this.items = items;

        org.andengine.opengl.c.c.b itemBg = (org.andengine.opengl.c.c.b) screen.textures.get("item_bg");
        cellWidth = itemBg.d();
        cellHeight = itemBg.e();
    }

    /**
     * hàm lấy số dòng cần phải hiển thị</br>
     * trả về kích thước của mảng hiện tại, làm tròn lên số chẵn
     *
     * @return the count
     */
    @Override
    public int getCount() {
        // Odd sizes are rounded up to an even row count, e.g. 5 items give 6 rows. The extra index
        // gets null from getItem and shows an empty cell. A null list gives 0.
        return this.items != null ? this.items.size() + this.items.size() % 2 : 0;
    }

    /**
     * hàm lấy item của mảng hiện tại</br>
     * trả về item sau khi check index từ params đẩy vào
     *
     * @param pIndex the index
     * @return the item
     */
    @Override
    public Object getItem(int pIndex) {
        // Any index outside the list returns null, including the padding index added by getCount.
        return this.items != null && pIndex >= 0 && pIndex < this.items.size() ? this.items.get(pIndex) : null;
    }

    /**
     * hàm gọi khi muốn lấy View cần hiển thị trên màn hình</br>
     * nếu ko phải là view đã recycle thì tạo 1 cái mới sau đó return về 1 kiểu View
     */
    @Override
    public a_2 getView(final org.andengine.c.d.c pRecycledView, final Object pData, final int pIndex, final float pX, final float pY) {
        // lấy item
        final Item item = (Item) this.getItem(pIndex);

        org.andengine.c.d.c view;
        // Recycled cells are only moved, so every per-row state must be set again below.
        if (pRecycledView == null) {
            view = new ItemCell(screen, pX, pY, cellWidth, cellHeight, screen.activity.h());
        } else {
            pRecycledView.a(pX, pY);
            view = pRecycledView;
        }

        // cast lại cho đúng kiểu view
        final ItemCell slot = (ItemCell) view;
        // Odd indexes are set active, so the flag alternates row by row.
        slot.setActive(pIndex % 2 == 1);
        // The highlight is recomputed from screen.styleSelectedIndex so a recycled cell does not
        // keep the highlight of its previous row.
        slot.setHighlighted(pIndex == this.getSelectedIndex());
        // set data cho view
        slot.setItem(item);

        return view;
    }

    public void refreshItems(ArrayList items) {
        if (items == null || items.size() == 0) {
            return;
        }

        // duyệt qua từng item cần refesh
        for (int i = 0, size = items.size(); i < size; i++) {

            // duyệt lại danh sách popup
            for (int j = 0, scount = this.screen.styleList.p(); j < scount; j++) {
                ItemCell cell = (ItemCell) this.screen.styleList.b(j);
                Item itemcell = cell.getItem();

                // Cells are matched by id, and each cell gets its own current item back, which
                // reloads its icon and highlight. The cost is the number of items times the number
                // of visible cells.
                if (itemcell != null && itemcell.id == ((Item) items.get(i)).id) {
                    cell.setItem(itemcell);
                }
            }
        }
    }

    /**
     * hàm cho phép lựa chọn item tại vị trí index trên danh sách mảng hiện tại</br>
     *
     *
     * @param pView the view
     * @param pIndex the index
     */
    public void selectItem(c_2 pView, int pIndex) {
        // xét điều kiện
        if (this.items == null || pIndex < 0 || pIndex >= this.items.size()) {
            return;
        }

        // chuyển view về đúng kiểu của mình
        final ItemCell cell = (ItemCell) pView;

        // Padding cells have no item and cannot be selected.
        if (cell.getItem() == null) {
            return;
        }
        // Choosing the same index again skips the highlight swap but still shows the item info.
        if (pIndex != this.screen.styleSelectedIndex) {
            // *********** thay đổi màu background
            c_2 viewToUnselect = this.screen.styleList.getChildAt(this.screen.styleSelectedIndex);

            // The previously selected index may have no view, so this is checked for null.
            if (viewToUnselect != null) {
                ItemCell slotToUnselect = (ItemCell) viewToUnselect;
                slotToUnselect.setHighlighted(false);
            }
            this.screen.styleSelectedIndex = pIndex;
            // view mới moi lựa chọn
            cell.setHighlighted(true);
        }

        this.screen.showItemDetail(cell.getItem(), true);
    }

    /**
     * @return the index row for cell view was selected
     */
    public int getSelectedIndex() {        
        return this.screen.styleSelectedIndex;
    }

    @Override
    public int getItemViewType(final int pIndex) {
        return 0;
    }

    /**
     * hàm có tác dụng set giá trị list item truyền vào
     *
     * @param items the items to set
     */
    public void setItems(ArrayList items) {
        // Only the first assignment copies the list, and it needs a non-null argument. Later calls
        // keep the caller's list by reference.
        if (this.items == null) {
            this.items = new ArrayList(items);
        } else {
            this.items = items;
        }
    }
}
