/*
 * Scrolls a fixed set of reused cell widgets vertically over a list of row data objects. Scroll,
 * fling and tap callbacks change scrollOffset, targetScrollOffset and selectedItem. The per-frame
 * i step eases scrollOffset toward the target. Whenever needsLayout is set, layoutCells maps
 * visible rows onto cells, positions each, flags the selected row dirty and passes each cell its
 * data. addItem, removeItem and j change items and itemCount together.
 */
package vn.me.magestrike.ui;

import java.util.ArrayList;

import org.andengine.input.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

public final class ScrollableItemList extends ClippedSprite implements ScrollListener
{
    protected int itemWidth = 300;
    protected int itemHeight = 88;
    // cells
    protected ValueWidget[] cells;
    protected final float cellX;
    protected final float cellSpacing;
    // drag
    protected DragHandler touchDragger = new DragHandler(this);
    protected ArrayList items = new ArrayList();
    protected int itemCount = 0;
    // scrolling
    protected float scrollOffset = 0;
    protected float targetScrollOffset = 0;
    private boolean dragging = false;
    private boolean needsLayout = false;
    public Object selectedItem = null;
    float touchX = 0;
    float touchY = 0;

    public ScrollableItemList(int cellCount, final float pX, final float pY, final float pWidth, final float pHeight,
            int itemWidth, int itemHeight, org.andengine.opengl.c.c.b listBackground, org.andengine.opengl.d.e vertexBufferObjectManager,
            final BaseGameActivity activity, ItemPageFactory itemWidgetFactory)
    {
        super(pX, pY, pWidth, pHeight, listBackground, vertexBufferObjectManager);
        cells = new ValueWidget[cellCount];

        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        // cell placement
        cellX = (pWidth - this.itemWidth) / 2;
        // Spacing leaves room for all but one cell: with height 268, item height 89 and four cells
        // it is (268 - 267) / 4 = 0.25, and cellX is (356 - 356) / 2 = 0.
        cellSpacing = (pHeight - (this.itemHeight * (cells.length - 1))) / cells.length;
        for (int i = 0; i < cells.length; i++)
        {
            // Cells start at y = i * 89.25 + 0.25, that is 0.25, 89.5, 178.75 and 268, so the last
            // one begins at the bottom edge of a 268-high list.
            cells[i] = itemWidgetFactory.createPage(cellX, i * (cellSpacing + this.itemHeight) + cellSpacing,
                    this.itemWidth, this.itemHeight, vertexBufferObjectManager, activity);
            this.c(cells[i]);
            cells[i].setParent(this);
        }

        layoutCells();
    }

    private void layoutCells()
    {
        // Example: scrollOffset -178.5 with a row pitch of 89.25 gives first row 2, so cells 0 to
        // 3 show rows 2 to 5.
        int firstVisibleRow = (int) (-scrollOffset / (itemHeight + cellSpacing));
        final int lastIndex = cells.length - 1;
        for (int i = 0; i < cells.length; i++)
        {
            Object pageData = null;
            final int rowIndex = i + firstVisibleRow;
            // Since a / b * b + a % b equals a for Java ints, cellIndex equals rowIndex; it is
            // checked against itemCount and rowIndex against items.size().
            int cellIndex = rowIndex / (cells.length - 1) * lastIndex + rowIndex % (cells.length - 1);
            if (cellIndex >= 0 && cellIndex < this.itemCount && rowIndex >= 0 && rowIndex < items.size())
            {
                pageData = items.get(rowIndex);
            }

            if (pageData == null)
            {
                cells[i].a(false);
                cells[i].dirty = false;
            }
            else
            {
                cells[i].a(true);
                // update position
                cells[i].a(cells[i].g(), scrollOffset + cellSpacing + (i + firstVisibleRow) * (cellSpacing + itemHeight));

                // selectedItem is the row data object taken on a tap, so the match is by identity;
                // dirty tells the cell to paint its chosen slot as selected.
                if (selectedItem == pageData)
                {
                    cells[i].dirty = true;
                }
                else
                {
                    cells[i].dirty = false;
                }
                cells[i].setValue(pageData);
            }
        }
    }

    // lays the cells out again on the next update
    public final void requestLayout()
    {
        needsLayout = true;
    }

    public final void clampScroll()
    {
        // The offset may rise to half of E() - cellSpacing above zero and fall to the content
        // height, max(itemCount, cells.length) rows plus one spacing, less that half; the target
        // is synced so easing does not undo the clamp.
        final float cellHeight1 = E() - cellSpacing;
        if (scrollOffset > cellHeight1 / 2)
        {
            scrollOffset = cellHeight1 / 2;
        }
        final float cellHeight = Math.max(itemCount, cells.length) * (cellSpacing + itemHeight) + cellSpacing - cellHeight1 / 2;
        if (scrollOffset < -cellHeight)
        {
            scrollOffset = -cellHeight;
        }
        targetScrollOffset = scrollOffset;
        needsLayout = true;
    }

    public final void releaseCells()
    {
        if (cells != null)
        {
            for (int i = 0; i < cells.length; i++)
            {
                cells[i].getAbsoluteX();
                cells[i].setParent((ClippedSprite) null);
            }
        }
    }

    @Override
    protected final void c(org.andengine.opengl.util.e pGLState, org.andengine.b.a.a_2 pCamera)
    {
    }

    @Override
    public final void onScrollStart()
    {
        dragging = true;
    }

    @Override
    public final void onScrollEnd()
    {
    }

    @Override
    public final void onScroll(float pX, float pY)
    {
        // Same clamp as clampScroll, applied after adding the drag delta pY.
        scrollOffset += pY;
        final float cellHeight1 = E() - cellSpacing;
        if (scrollOffset > cellHeight1 / 2)
        {
            scrollOffset = cellHeight1 / 2;
        }
        final float cellHeight = Math.max(itemCount, cells.length) * (cellSpacing + itemHeight) + cellSpacing - cellHeight1 / 2;
        if (scrollOffset < -cellHeight)
        {
            scrollOffset = -cellHeight;
        }
        targetScrollOffset = scrollOffset;
        needsLayout = true;
        halfRange = cellHeight1 / 2;
        overflowLimit = cellHeight;
    }
    private float halfRange;
    private float overflowLimit;

    @Override
    public final void onFling(float pSpeedX, float pSpeedY)
    {
        dragging = false;
        float rowHeight = (itemHeight + cellSpacing);
        // Example: target 0 and pSpeedY -10 give -200, which snaps to round(-2.24) = -2 rows of
        // 89.25, so -178.5.
        targetScrollOffset = targetScrollOffset + 20 * pSpeedY;
        targetScrollOffset = Math.round(targetScrollOffset / rowHeight) * rowHeight;

        if (targetScrollOffset > 0)
        {
            targetScrollOffset = 0;
        }
        // The lowest target keeps the last min(cells.length - 1, itemCount) rows in view: five
        // rows give 89.25 * (5 - 3) = 178.5, while three or fewer give 0.
        float offsetMin = rowHeight * itemCount - rowHeight * Math.min(cells.length - 1, itemCount);
        if (targetScrollOffset < -offsetMin)
        {
            targetScrollOffset = -offsetMin;
        }
    }

    @Override
    protected final void i(float p)
    {
        if (scrollOffset != targetScrollOffset)
        {
            // Each step moves 10% of the way, e.g. 0 toward -178.5 gives -17.85, and snaps once
            // within 0.5 so the easing ends.
            scrollOffset += ((targetScrollOffset - scrollOffset) * 0.1f);

            if (Math.abs(targetScrollOffset - scrollOffset) < 0.5f)
            {
                scrollOffset = targetScrollOffset;
            }
            needsLayout = true;
        }

        if (needsLayout)
        {
            needsLayout = false;
            layoutCells();
        }

        super.i(p);
    }

    public final boolean handleDragTouch(org.andengine.input.a.a_2 pSceneTouchEvent)
    {
        if (dragging)
        {
            touchDragger.handleTouch(pSceneTouchEvent);

            return true;
        }
        return false;
    }

    @Override
    public final void onTap(float pX, float pY)
    {
        for (int i = 0; i < cells.length; i++)
        {
            // Hit testing uses the coordinates stored by a rather than pX and pY, and the first
            // matching cell wins.
            if (cells[i].c() && cells[i].b(touchX, touchY))
            {
                selectedItem = cells[i].updateChildren();
                // The cell turns the x into a slot choice; needsLayout then refreshes dirty flags
                // so only this row shows the selection.
                cells[i].advance(touchX);
                needsLayout = true;
                break;
            }
        }
    }

    @Override
    public final boolean a(a_2 pSceneTouchEvent, float pX, float pY)
    {
        touchX = pX;
        touchY = pY;
        touchDragger.handleTouch(pSceneTouchEvent);
        return true;
    }

    public final void addItem(Object pItem)
    {
        items.add(pItem);
        itemCount++;
        needsLayout = true;
    }

    public final void removeItem(Object pItem)
    {
        items.remove(pItem);
        itemCount--;
        if (pItem == selectedItem)
        {
            selectedItem = null;
        }
        needsLayout = true;
    }

    @Override
    public final void j()
    {
        // Clears rows, selection and scroll together; the scheduled layout then finds no data for
        // any cell.
        selectedItem = null;
        itemCount = 0;
        scrollOffset = 0;
        targetScrollOffset = scrollOffset;
        items.clear();
        needsLayout = true;
    }
}
