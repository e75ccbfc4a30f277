/*
 * Shows items as a vertically scrolling list of rows in a full 800 by 480 scene, each row a page
 * of up to four items. setItems splits the items into ItemPageData pages for a ScrollableItemList
 * whose cells are ItemPage widgets from ItemPageFactoryImpl. Touches are routed to the list, and
 * getSelectedItem reads the choice back from the page the list holds as selected.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import java.util.ArrayList;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.model.Item;

public final class ItemListScene extends org.andengine.c.b.a
{
    /**
     * Used both as the number of items per page in setItems and as the list's cell count.
     */
    final int columnCount = 4;
    final int pageSize = 3;
    ScrollableItemList list;

    public ItemListScene(float x, float y, org.andengine.opengl.d.e vertexBufferObjectManager,
            final BaseGameActivity activity, org.andengine.c.c.b emptyTexture,
            a_2 font, ItemSelectListener selectionListener,
            SparseArray textureCache, org.andengine.opengl.c.e textureManager,
            org.andengine.opengl.c.c.b defaultTexture,
            org.andengine.opengl.c.c.b selectedTexture, org.andengine.opengl.c.c.b selectionTexture, org.andengine.opengl.c.c.b highlightTexture)
    {
        super(0, 0, 800, 480, vertexBufferObjectManager);

        ItemPageFactoryImpl itemPageFactoryImpl = new ItemPageFactoryImpl(this, emptyTexture,
                font, selectionListener, textureCache, textureManager,
                defaultTexture, selectedTexture, selectionTexture, highlightTexture);

        // With height 268, row height 89 and four cells, the list's spacing is (268 - 89 * 3) / 4
        // = 0.25, so rows repeat every 89.25 units.
        list = new ScrollableItemList(columnCount, x, y, 356, 268, 356, 89,
                defaultTexture, activity.h(), activity, itemPageFactoryImpl);
        this.c(list);
    }

    public final void clearItems()
    {
        list.releaseCells();
    }

    public final Item getSelectedItem()
    {
        Object selectedItem = null;

        if (list != null)
        {
            selectedItem = list.selectedItem;
            if (selectedItem != null)
            {
                if (selectedItem instanceof ItemPageData)
                {
                    ItemPageData data = (ItemPageData) selectedItem;
                    // The stored slot index can point past a short page, e.g. index 3 on a
                    // two-item page, and then null is returned.
                    if (data != null && data.items != null && data.selectedIndex < data.items.length)
                    {
                        return data.items[data.selectedIndex];
                    }
                }
            }
        }
        return null;
    }

    public final void markListDirty()
    {
        list.requestLayout();
    }

    public final void setItems(ArrayList items)
    {
        // Resets the list first, so earlier pages, the selection and the scroll position are
        // dropped.
        list.j();
        if (items != null)
        {
            // Example: ten items give pages of 4, 4 and 2, since the last step takes min(4, 10 -
            // 8) = 2.
            for (int i = 0; i < items.size(); i += columnCount)
            {
                Item[] pageItems = new Item[Math.min(columnCount, items.size() - i)];
                for (int j = 0; j < pageItems.length; j++)
                {
                    pageItems[j] = (Item) items.get(i + j);
                }
                list.addItem(new ItemPageData(pageItems));
            }
        }
    }

    @Override
    public final boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pX, float pY)
    {
        boolean eventConsumed = false;
        e();
        // When list.b fails, the event still reaches the drag handler while the list's dragging
        // flag is set, which onScrollStart sets and onFling clears.
        if (list.b(pX, pY))
        {
            list.a(pSceneTouchEvent, pX, pY);
            eventConsumed = true;
        }
        else if (list.handleDragTouch(pSceneTouchEvent))
        {
            eventConsumed = true;
        }
        return eventConsumed;
    }

    @Override
    protected final void i(float pSecondsElapsed)
    {
        super.i(pSecondsElapsed);
    }

    @Override
    public final void j()
    {
        list.j();
    }

    @Override
    protected final void c(org.andengine.opengl.util.e pGLState, org.andengine.b.a.a_2 pCamera)
    {
    }
}
