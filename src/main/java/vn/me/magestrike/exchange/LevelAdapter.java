package vn.me.magestrike.exchange;

import org.andengine.c.a_2;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.policy.ListAdapter;

/**
 * Class kế thừa ListAdapter - hiển thị thông tin trong box item detail
 *
 */
final class LevelAdapter implements ListAdapter {

    // view research dialog 
    final ResearchDialog screen;
    private int count;
    private float cellWidth;
    private float cellHeight;

    //constructer
    public LevelAdapter(ResearchDialog screen, int count) {
        super();
        this.screen = screen;
        this.count = count;

        org.andengine.opengl.c.c.b itemBg = (org.andengine.opengl.c.c.b) screen.textures.get("level_bg");
        // Each cell is 10% wider than level_bg and 10 units taller.
        cellWidth = 1.1f * itemBg.d();
        cellHeight = itemBg.e() + 10;
    }

    @Override
    public int getCount() {
        // chỉ khi item detail trong khu nghiên cứu khác null thì mới cho get count    
        return this.screen.itemDetail.getItem() != null ? this.count : 0;
    }

    @Override
    public Object getItem(int index) {
        // The row data is the index itself.
        return index;
    }

    @Override
    public a_2 getView(final org.andengine.c.d.c recycledView, final Object data,
            final int index, final float x, final float y) {

        // Rows are 1-based levels, so index 0 is level 1.
        final int level = index + 1;

        // số sát thương tối đa
        long maxDamage = 0;

        // tính toán để hiển thị biểu đồ Level
        long roundDamage = 0;
        final Item item = this.screen.itemDetail.getItem();
        if (item != null) {
            switch (item.type) {
                case 0:
                    // Each level adds 200 to the base stat. A base of 1000 at level 3 gives 1600.
                    // A type outside 0 to 3 leaves 0.
                    maxDamage = this.screen.statValue1 + level * 200;
                    break;
                case 1:
                    maxDamage = this.screen.statValue2 + level * 200;
                    break;
                case 2:
                    maxDamage = this.screen.statValue3 + level * 200;
                    break;
                case 3:
                    maxDamage = this.screen.statValue4 + level * 200;
                    break;
            }
            // chia theo đơn vị để ra round damage
            roundDamage = maxDamage / this.screen.settings.cellH;
        }

        // cập nhật hiển thị
        org.andengine.c.d.c view;
        if (recycledView == null) {
            view = new ResearchPanel(screen, x, y, cellWidth, cellHeight, screen.activity.h());
            view.a(org.andengine.d.d.a.i);
        } else {
            recycledView.a(x, y);

            // đối tượng    
            view = recycledView;
        }

        // truyền giá trị tương ứng vào hàm    
        final ResearchPanel slot = (ResearchPanel) view;
        slot.update(level, maxDamage, roundDamage);
        // Only the row at screen.levelListIndex is shown unlocked.
        slot.setUnlocked(index == this.screen.levelListIndex);

        return view;
    }

    /**
     * hàm lấy kiểu view của item
     *
     * @param pIndex the index
     * @return the item view type
     */
    @Override
    public int getItemViewType(final int pIndex) {
        return 0;
    }

    /**
     * hàm có tác dụng set lại giá trị count truyền vào
     *
     * @param count the count to set
     */
    public void setCount(int count) {
        // The list does not redraw by itself; its rows follow the new count only when it next asks
        // this adapter.
        this.count = count;
    }
}
