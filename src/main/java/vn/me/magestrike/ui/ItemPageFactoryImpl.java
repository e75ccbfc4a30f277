/*
 * Creates the ItemPage widgets for ScrollableItemList cells. Each page gets the same listener,
 * texture cache, texture manager and textures captured from ItemListScene, so all rows share one
 * icon cache and one selection listener.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class ItemPageFactoryImpl implements ItemPageFactory
{
    final org.andengine.c.c.b emptyTexture;
    final a_2 font;
    final ItemSelectListener selectionListener;
    final SparseArray textureCache;
    final org.andengine.opengl.c.e textureManager;
    final org.andengine.opengl.c.c.b defaultTexture;
    final org.andengine.opengl.c.c.b selectedTexture;
    final org.andengine.opengl.c.c.b selectionTexture;
    final org.andengine.opengl.c.c.b highlightTexture;
    final ItemListScene owner;

    ItemPageFactoryImpl(ItemListScene owner, org.andengine.c.c.b emptyTexture, a_2 font,
            ItemSelectListener selectionListener, SparseArray textureCache, org.andengine.opengl.c.e textureManager,
            org.andengine.opengl.c.c.b defaultTexture, org.andengine.opengl.c.c.b selectedTexture, org.andengine.opengl.c.c.b selectionTexture,
            org.andengine.opengl.c.c.b highlightTexture)
    {
        this.owner = owner;
        this.emptyTexture = emptyTexture;
        this.font = font;
        this.selectionListener = selectionListener;
        this.textureCache = textureCache;
        this.textureManager = textureManager;
        this.defaultTexture = defaultTexture;
        this.selectedTexture = selectedTexture;
        this.selectionTexture = selectionTexture;
        this.highlightTexture = highlightTexture;
    }

    @Override
    public final ValueWidget createPage(float x, float y, float width, float height,
            org.andengine.opengl.d.e vertexBufferObjectManager, final BaseGameActivity activity)
    {
        // highlightTexture is passed as ItemPage's last argument, the texture of the strip across
        // each page's bottom third; x, y, width and height come from the list's cell layout.
        return new ItemPage(x, y, width, height, vertexBufferObjectManager, emptyTexture, selectionListener, textureCache, textureManager, defaultTexture, selectedTexture, selectionTexture, highlightTexture);
    }
}
