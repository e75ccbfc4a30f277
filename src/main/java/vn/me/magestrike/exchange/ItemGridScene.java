/*
 * Full-screen item picker that lays a list of items out in pages of rows by columns cells, 800 by
 * 380 below a 100-pixel top offset. The constructor fixes the geometry, page count and starting
 * selection, init builds the textures, background, info panel and clipped items view, and release
 * frees what init and loadIcon loaded. Slot entities read cellWidth, cellHeight, items,
 * currentValue and selectedSlot directly, and select or showPage write currentValue and
 * selectedSlot back. init must run before release, loadIcon or any ItemSlot2 is built, since those
 * read objects it creates.
 */
package vn.me.magestrike.exchange;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;

import org.andengine.opengl.c.a.a.a_2;

import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.ui.GridTouchListener;
import vn.me.magestrike.util.AppUtils;

public final class ItemGridScene extends org.andengine.c.c.b {

    org.andengine.opengl.c.e engine;
    org.andengine.opengl.d.e vertexBufferManager;

    /**
     * Grid size per page; rows starts at 2 and columns comes from the caller unless the item count
     * is 1 to 4.
     */
    int rows;
    int columns;
    /**
     * Vertical start of the cell area; touch tests add it to every cell's y bounds, and the items
     * view is built 25 pixels above it.
     */
    float topOffset;
    private float width;
    private float height;
    float cellWidth;
    float cellHeight;
    private float itemWidth;
    ArrayList items;
    private a_2 backgroundAtlas;
    private org.andengine.opengl.c.c.b backgroundTexture;
    org.andengine.opengl.c.c.d emptyTexture;
    private org.andengine.opengl.c.c.b slotTexture;
    private org.andengine.opengl.c.c.b selectedTexture;
    private org.andengine.opengl.c.c.b cellTexture;
    private org.andengine.opengl.c.c.b emptyCellTexture;
    ItemSlot2 selectedSlot;
    protected org.andengine.c.e.f contentPanel;
    protected org.andengine.c.e.f scrollPanel;
    private a_2 fontAtlas;
    private org.andengine.opengl.a.c fontOptions;
    private Context context;
    private org.andengine.opengl.a.a_2 font;
    protected org.andengine.c.f.a_2 infoText;
    vn.me.magestrike.ui.ItemsView itemsView;
    /**
     * Front-face textures by item id (image type 15); iconCache holds the back-face textures (type
     * 16).
     */
    SparseArray textureCache;
    SparseArray iconCache;
    /**
     * Every atlas made by loadIcon, kept so release can unload each one.
     */
    ArrayList iconAtlases = new ArrayList();
    int pageCount;
    /**
     * Id of the selected item: the player's stored selection at construction, then whatever slot
     * the user picks.
     */
    int currentValue;

    ItemIndexListener selectionListener;
    private GridTouchListener touchListener;

    public ItemGridScene(Context context, org.andengine.opengl.c.e engine,
            org.andengine.opengl.d.e vertexBufferManager, org.andengine.opengl.a.c fontInfo,
            ArrayList items, int columns, org.andengine.opengl.c.c.b slotTexture,
            org.andengine.opengl.c.c.b selectedTexture, org.andengine.opengl.c.c.b cellTexture,
            org.andengine.opengl.c.c.b emptyCellTexture) {
        this.context = context.getApplicationContext();
        this.engine = engine;
        this.vertexBufferManager = vertexBufferManager;
        this.fontOptions = fontInfo;
        // Fixed 800x480 layout: the cell area is 800 wide and 480 - 100 = 380 high.
        this.width = 800.0f;
        this.topOffset = 100;
        this.height = 480.0f - this.topOffset;
        rows = 2;
        this.columns = columns;
        this.slotTexture = slotTexture;
        this.selectedTexture = selectedTexture;
        this.cellTexture = cellTexture;
        this.emptyCellTexture = emptyCellTexture;
        this.items = items;
        // Điều chỉnh số hàng và cột của grid dựa vào số lượng item
        switch (this.items.size()) {
        // Lists of 1 to 3 items get one row of that many columns, 4 items a 2x2 grid; any other
        // size, including 0, keeps 2 rows and the passed column count.
        case 1:
            rows = 1;
            this.columns = 1;
            break;
        case 2:
            rows = 1;
            this.columns = 2;
            break;
        case 3:
            rows = 1;
            this.columns = 3;
            break;
        case 4:
            rows = 2;
            this.columns = 2;
            break;
        default:
            break;
        }
        // For example, 4 columns over 2 rows gives cells of 800 / 4 = 200 by 380 / 2 = 190.
        cellWidth = this.width / this.columns;
        cellHeight = this.height / rows;
        itemWidth = this.width / this.columns;
        textureCache = new SparseArray();
        iconCache = new SparseArray();

        // Ceiling division: 10 items on a 2x4 page gives 10 / 8 = 1, plus 1 for the remainder of
        // 2, so 2 pages; an empty list gives 0 pages.
        pageCount = this.items.size() / (rows * this.columns);
        pageCount += this.items.size() % (rows * this.columns) == 0 ? 0 : 1;
        currentValue = PlayerState.getInstance().getSelectedId();
        
        // Touch listener made up front and handed to the items view in init.
        touchListener = new CardListAdapter(this, (byte) 0);
    }

    /**
     * Returns the cached texture for the item id, loading it from the image file
     * of the given type when present, or the empty texture otherwise.
     */
    static org.andengine.opengl.c.c.b loadIcon(ItemGridScene grid, SparseArray cache, int id, int type) {
        // Looks up the id in whichever cache the caller passes, so each image type needs its own
        // cache. A missing file returns emptyTexture without caching it, so every later call
        // checks the disk again; before init, that texture is still null.
        org.andengine.opengl.c.c.b icon = (org.andengine.opengl.c.c.b) cache.get(id);
        if (icon == null) {
            ImageCache.getInstance();
            // The file name is the MD5 hex of the path ImageCache builds for this type and id,
            // resolved by AppUtils.getImagePath.
            String path = AppUtils.getImagePath(
                    String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(type, id))));
            File file = new File(path);
            if (file.exists()) {
                org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(file);
                // The atlas takes the exact size of the source image, holding one texture per
                // icon.
                a_2 tas = new a_2(
                        grid.engine, source.c(), source.d(),
                        org.andengine.opengl.c.f.b);
                icon = org.andengine.opengl.c.a.a.b.a(tas, source, 0);
                cache.put(id, icon);
                grid.iconAtlases.add(tas);
                tas.f();
            }
            else
                icon = grid.emptyTexture;
        }
        return icon;
    }

    public final void init() {
        // Khởi tạo font cho grid
        org.andengine.opengl.a.b.a("font/");
        // Font atlas is 256x256 and the font is size 18; release frees both.
        fontAtlas = new a_2(engine, 256, 256,
                org.andengine.opengl.c.f.b);
        org.andengine.opengl.a.a_2 font18Mini = FontManager.createFont(fontAtlas,
                context.getAssets(), fontOptions, 18);
        font = font18Mini;

        // Reads only the dimensions of bg.png so the background atlas can be sized to match.
        BitmapFactory.Options options = AppUtils
                            .readImageOptions(context, "gfx/shop/bg.png");
        
                org.andengine.opengl.c.a.a.b.a();
                this.backgroundAtlas = new a_2(this.engine,
                        options.outWidth, options.outHeight,
                        org.andengine.opengl.c.f.b);
                this.backgroundTexture = org.andengine.opengl.c.a.a.b.a(this.backgroundAtlas,
                        context, "gfx/shop/bg.png", 0);

                this.backgroundAtlas.f();

                // Zero-size region of the background atlas, used by loadIcon and by slots that
                // have no image yet.
                this.emptyTexture = new org.andengine.opengl.c.c.d(
                        this.backgroundAtlas, 0, 0, 0, 0);

        // The same background texture is placed twice, at x 0 and x 400.
        final org.andengine.c.e.f backgroundEntity = new org.andengine.c.e.f(0, 0,
                this.backgroundTexture, this.vertexBufferManager);
        this.c(backgroundEntity);

        final org.andengine.c.e.f backgroundEntity2 = new org.andengine.c.e.f(400, 0,
                this.backgroundTexture, this.vertexBufferManager);
        backgroundEntity2.f(true);
        this.c(backgroundEntity2);

        // Background button whose click goes to GridClickListener, passed to the scene's a method
        // before it is attached.
        org.andengine.c.e.c background = new org.andengine.c.e.c(0, 0, this.cellTexture,
                this.emptyCellTexture, this.vertexBufferManager,
                new GridClickListener(this));
        a((org.andengine.c.c.e) background);
        c(background);
        
        // Content panel spans 800 by 470 starting at y 6.66; the info panel below is its child, so
        // it is positioned inside this panel.
        contentPanel = new org.andengine.c.e.f(0, 6.6589856f, 800.0f,
                470.0f, this.slotTexture, this.vertexBufferManager);
        this.c(contentPanel);

        scrollPanel = new org.andengine.c.e.f(0, 0,
                this.selectedTexture, this.vertexBufferManager);
        scrollPanel.a(false);
        contentPanel.c(scrollPanel);

        infoText = new org.andengine.c.f.a_2(0, 0, font, "", 50, this.vertexBufferManager);
        infoText.a(0.98f, 0.878f, 0.682f);
        scrollPanel.c(infoText);
        scrollPanel.d(1.2820513f);
        // Horizontal centring: a 300-wide info panel gets x = (800 - 300) * 0.5 = 250, at a fixed
        // y of 51.73.
        scrollPanel.a((800.0f - scrollPanel.D()) * 0.5f,
                51.73272f);
        
        // The items view sits inside this clip entity; it is built with the 75-pixel top, the 800
        // width and the per-column item width.
        ClipEntity clipEntity = new ClipEntity(25, 25, 725, 460);
        c(clipEntity);
        itemsView = new vn.me.magestrike.ui.ItemsView(
                this.context, topOffset - 25, width, itemWidth);
        itemsView.setItemGridListener(new ItemGridListener(this));
        itemsView.setTouchListener(touchListener);
        clipEntity.c(itemsView);
        a(new GridTouchForwarder(this));
    }

    /**
     * The selection listener is cleared first so nothing reports a choice during teardown. Needs
     * init to have run, since backgroundAtlas, font and fontAtlas are only set there.
     */
    public final void release() {
        selectionListener = null;
        a((org.andengine.c.c.d) null);
        this.backgroundAtlas.g();
        this.font.c();
        this.fontAtlas.g();
        // Unloads every icon atlas from loadIcon, then empties the list and both caches so a later
        // loadIcon reloads from disk.
        for (int i = 0; i < iconAtlases.size(); i++) {
            ((a_2) iconAtlases.get(i)).g();
        }
        iconAtlases.clear();
        textureCache.clear();
        iconCache.clear();
        itemsView.setItemGridListener(null);
    }

    public final int getCurrentValue() {
        return currentValue;
    }

    /**
     * Non-empty text is scaled to 1.1 and centred inside the info panel: a 200-wide text in a
     * 300-wide panel gets x = (300 - 200) * 0.5 = 50. Null or empty text takes the else branch,
     * calling a(false) on both.
     */
    public final void setInfoText(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                infoText.d(1.1f);
                infoText.a(text);
                infoText.a((scrollPanel.D() - infoText.D())
                        * 0.5f,
                        (scrollPanel.E() - infoText.E()) * 0.5f);
                infoText.a(true);
                scrollPanel.a(true);
            } else {
                infoText.a(false);
                scrollPanel.a(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setSelectionListener(ItemIndexListener l) {
        this.selectionListener = l;
    }
}
