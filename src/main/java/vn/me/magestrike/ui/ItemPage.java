/*
 * Draws one list row as up to four item slots and turns a tap into a slot choice. On the first
 * ItemPageData, setValue builds a slot sprite for each slot, with a selection frame and an inset
 * icon frame as children. Every setValue call then refreshes the sprites from the page's items,
 * loading icons through the shared textureCache or from cached image files. advance maps a tap
 * position to a slot index, stores it in the page data and reports the item to the listener; when
 * the list flags the row dirty, setValue paints that slot with the selected texture.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import java.io.File;

import org.andengine.opengl.c.a.a.a_2;

import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Usage;
import vn.me.magestrike.util.AppUtils;

public final class ItemPage extends ValueWidget
{
    private ClippedSprite[] slots;
    private ClippedSprite[] iconFrames;
    private ClippedSprite[] selectionFrames;
    protected ItemPageData data;
    private org.andengine.c.c.b emptyTexture;
    private org.andengine.opengl.c.c.b defaultTexture, selectedTexture, selectionTexture;
    private org.andengine.opengl.d.e vertexBufferObjectManager;
    protected IconSprite[] slotSprites;
    protected IconSprite[] iconSprites;
    private ItemSelectListener selectionListener;
    private SparseArray textureCache;
    private org.andengine.opengl.c.e textureManager;
    int slotCount = 3;

    public ItemPage(final float pX, final float pY, final float pWidth, final float pHeight,
            org.andengine.opengl.d.e vertexBufferObjectManager, org.andengine.c.c.b emptyTexture,
            ItemSelectListener selectionListener, SparseArray textureCache,
            org.andengine.opengl.c.e textureManager, org.andengine.opengl.c.c.b defaultTexture, org.andengine.opengl.c.c.b selectedTexture,
            org.andengine.opengl.c.c.b selectionTexture, org.andengine.opengl.c.c.b indicatorTexture)
    {
        super(pX, pY, pWidth, pHeight, defaultTexture, vertexBufferObjectManager);
        this.d(false);
        this.textureCache = textureCache;
        this.emptyTexture = emptyTexture;
        this.defaultTexture = defaultTexture;
        this.selectedTexture = selectedTexture;
        this.selectionTexture = selectionTexture;
        this.vertexBufferObjectManager = vertexBufferObjectManager;
        this.textureManager = textureManager;
        this.selectionListener = selectionListener;

        // Four slots per row, matching the four items per page ItemListScene builds; setValue
        // sizes every slot array from this value.
        slotCount = 4;
        ClippedSprite slot;
        // Strip along the bottom third of the row using the texture passed as indicatorTexture;
        // e.g. pHeight 89 puts it at y 59.33 with height 29.67.
        slot = new ClippedSprite(0, pHeight / 3 * 2, pWidth, pHeight / 3, indicatorTexture, vertexBufferObjectManager);
        this.c(slot);
        slot.setParent(this);
    }

    @Override
    protected final void c(org.andengine.opengl.util.e pGLState, org.andengine.b.a.a_2 pCamera)
    {
    }

    @Override
    public final void advance(float p)
    {
        if (data != null && parent != null)
        {
            // Example: an offset of 200 from parent.g() with D() of 356 and four slots gives 200 /
            // 356 * 4 = 2.25, so slot 2; on a two-item page index 2 is past the items and the
            // listener gets null.
            float offsetRatio = p - parent.g();
            final float slotPosition = offsetRatio / D() * ((float) slotCount);
            // The index is kept in the page data, where getSelectedItem and the dirty repaint in
            // setValue both read it.
            data.selectedIndex = (int) slotPosition;

            if (data.selectedIndex < data.items.length)
            {
                selectionListener.onItemSelected(data.items[data.selectedIndex]);
            }
            else
            {
                selectionListener.onItemSelected(null);
            }
        }
    }

    @Override
    public final void getAbsoluteX()
    {
        // Drops the references the page holds; releaseCells calls this before detaching the page.
        data = null;
        emptyTexture = null;
        slots = null;
        iconFrames = null;
        iconSprites = null;

        defaultTexture = null;
        vertexBufferObjectManager = null;
        selectionListener = null;
        textureCache = null;
        textureManager = null;
    }

    @Override
    public final Object updateChildren()
    {
        return data;
    }

    @Override
    public final void setValue(Object pEntity)
    {
        if (pEntity instanceof ItemPageData)
        {
            this.data = (ItemPageData) pEntity;

            if (slots == null)
            {
                final float width = this.E();
                final float height = this.E();

                slots = new ClippedSprite[slotCount];
                iconFrames = new ClippedSprite[slotCount];
                selectionFrames = new ClippedSprite[slotCount];
                slotSprites = new IconSprite[slotCount];
                iconSprites = new IconSprite[slotCount];

                for (int i = 0; i < slots.length; i++)
                {
                    slotSprites[i] = new IconSprite(defaultTexture);
                    // Slot i starts at x = i * width + 5 and is 10 narrower and shorter than width
                    // and height, leaving a 5-unit margin on each side.
                    slots[i] = new ClippedSprite(i * width + 5, 5, width - 10, height - 10, slotSprites[i], vertexBufferObjectManager);
                    this.c(slots[i]);
                    slots[i].setParent(this);

                    selectionFrames[i] = new ClippedSprite(0, 0, slots[i].D(), slots[i].E(), selectionTexture, vertexBufferObjectManager);
                    slots[i].c(selectionFrames[i]);
                    selectionFrames[i].setParent(slots[i]);
                    // Starts disabled; the refresh below enables it only for items whose usage is
                    // Usage.rao_vat.
                    selectionFrames[i].setEnabled(false);

                    iconSprites[i] = new IconSprite(defaultTexture);
                    iconFrames[i] = new ClippedSprite(10, 10, slots[i].D() - 20, slots[i].E() - 20, iconSprites[i], vertexBufferObjectManager);
                    slots[i].c(iconFrames[i]);
                    iconFrames[i].setParent(slots[i]);
                }
            }
        }
        else
        {
            // Anything but ItemPageData clears data, so the refresh below is skipped and the
            // sprites keep their previous state.
            this.data = null;
        }

        boolean initDone = this.data != null & this.slots != null;

        if (initDone)
        {
            for (int i = 0; i < slots.length; i++)
            {
                ClippedSprite slot = slots[i];

                Item item = null;

                if (i < data.items.length)
                {
                    item = data.items[i];
                }
                // Every slot is reset to the empty-slot texture first, so a slot whose item
                // changed loses its earlier frame and selected look.
                selectionFrames[i].setEnabled(false);
                slotSprites[i].setRegion(defaultTexture, slots[i]);// show empty slot by default
                if (item == null)
                {
                    // Slots past the page's items, or holding a null item, are disabled along with
                    // their icon.
                    slot.setEnabled(false);
                    iconFrames[i].setEnabled(false);
                }
                else
                {
                    slot.setEnabled(true);
                    iconFrames[i].setEnabled(true);
                    ImageCache.getInstance();
                    // The cache file name is the md5 of the image path for item.id.
                    String imagePath = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(10, item.id))));
                    // The cache is shared by every page the factory builds and keyed by item.id,
                    // so a file is read only while its id has no cached texture.
                    org.andengine.opengl.c.c.b texture = (org.andengine.opengl.c.c.b) textureCache.get(item.id);
                    if (texture == null)
                    {
                        File imageFile = new File(imagePath);
                        // A missing file leaves texture null, the icon falls back to
                        // defaultTexture, and since nothing is cached the file is checked again on
                        // the next refresh.
                        if (imageFile.exists())
                        {
                            final org.andengine.opengl.c.a.a.a.b textureSource = org.andengine.opengl.c.a.a.a.b.a(imageFile);
                            a_2 bitmapTextureAtlas = new a_2(textureManager, textureSource.c(), textureSource.d(), org.andengine.opengl.c.f.b);
                            texture = org.andengine.opengl.c.a.a.b.a(bitmapTextureAtlas, textureSource, 0);
                            bitmapTextureAtlas.f();
                            if (texture != null)
                            {
                                textureCache.put(item.id, texture);
                            }
                        }
                    }

                    if (texture != null)
                    {
                        iconSprites[i].setRegion(texture, iconFrames[i]);
                    }
                    else
                    {
                        iconSprites[i].setRegion(defaultTexture, iconFrames[i]);
                    }

                    if (item.usage == Usage.rao_vat)
                    {
                        selectionFrames[i].setEnabled(true);
                    }
                }
            }
            // The list sets dirty only for the row whose data is its selected item, so just that
            // row's stored slot gets the selected texture.
            if (dirty)
            {
                // update selection
                if (data.selectedIndex < data.items.length)
                {
                    slotSprites[data.selectedIndex].setRegion(selectedTexture, slots[data.selectedIndex]);
                }
            }
        }
    }
}
