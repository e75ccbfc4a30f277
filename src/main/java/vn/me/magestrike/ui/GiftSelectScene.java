/*
 * An 800 by 480 gift picker. A carousel lets the user pick a gift, the amount row then shows that
 * gift's inventory count and icon, and a confirm button reports the choice to a
 * GiftSelectListener. The constructor builds every child once and adds the scene to its parent,
 * leaving it with the c(true)/a(false) settings that detachFrom applies. attachTo and detachFrom
 * flip those settings and call b, and for attachTo also a, on a scene for this object and its two
 * buttons. Carousel picks reach showGift through GiftPickListener, while confirm and close presses
 * go through their own listener classes.
 */
package vn.me.magestrike.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.io.File;
import java.util.ArrayList;

import org.andengine.c.f.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.exchange.ClipEntity;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.model.Dimensions;
import vn.me.magestrike.util.AppUtils;

public final class GiftSelectScene extends org.andengine.c.b.a {
    /**
     * Application context, used only to load the amount strings in showGift.
     */
    protected Context context;
    
    private org.andengine.opengl.c.e textureManager;
    /**
     * Textures loaded from image files, keyed by d.width. The same map goes to ItemCarousel at
     * construction, and showGift adds an entry only after a file load produces a texture.
     */
    private SparseArray bitmapCache = null;
    
    /**
     * Package-private so the listener classes can read it. It is null until setListener is called
     * and is cleared again by clearListeners, and every reader checks for null first.
     */
    GiftSelectListener listener = null;
    
    private org.andengine.opengl.c.c.b backgroundTexture;
    private org.andengine.opengl.c.c.b buttonTexture;
    
    protected org.andengine.c.e.f backgroundSprite;
    public TextButton confirmButton;
    
    protected a_2 headerText;
    
    protected org.andengine.c.e.f headerPanel;
    
    a_2 amountText;
    
    private org.andengine.opengl.c.c.b giftTexture;
    private IconSprite giftIconPainter;
    private org.andengine.c.e.f giftIcon;
    
    public a_2 hintText;
    
    /**
     * These four list bounds also size the ClipEntity, and listTop and listHeight set the vertical
     * band that the touch handler passes on to the carousel.
     */
    float listLeft;
    float listTop;
    float listWidth;
    float listHeight;
    ItemCarousel list;
    
    org.andengine.c.e.c closeButton;
    
    protected org.andengine.c.c.b parentScene;

    public GiftSelectScene(BaseGameActivity activity,
            org.andengine.c.c.b parent,
            org.andengine.opengl.a.a_2 font, String confirmString, String hintString,
            org.andengine.opengl.c.c.b backgroundTexture,
            org.andengine.opengl.c.c.b headerTexture,
            org.andengine.opengl.c.c.b buttonTexture,
            org.andengine.opengl.c.c.b buttonPressTexture,
            org.andengine.opengl.c.c.b list,
            org.andengine.opengl.c.c.b giftTexture,
            org.andengine.opengl.c.c.b closeButtonPressed,
            org.andengine.opengl.c.c.b closeButton,
            org.andengine.opengl.c.c.b tileTexture,
            org.andengine.opengl.c.c.b amountFrameTexture
            ) {

        super(0, 0, 800, 480, activity.h());

        context = activity.getApplicationContext();
        
        textureManager = activity.i();
        bitmapCache = new SparseArray();

        a(0.0f, 0.0f, 0.0f, 0.6f);

        this.backgroundTexture = backgroundTexture;
        this.buttonTexture = buttonTexture;
        
        float x;
        float y;
        float width;
        float height;
        float padding;
        
        width = 800;
        height = 480;
        
        x = 0;
        y = 2.1198153f;
        
        backgroundSprite = new org.andengine.c.e.f(x, y, width, height, this.backgroundTexture,
                activity.h());
        c(backgroundSprite);
        
        height = this.buttonTexture.e();
        // Worked example: if e() returns 60, y = 482.1198 − 60 − 49.7696 + 12 ≈ 384.35.
        y = 482.1198f - height - 49.769585f + 12;
        width = this.buttonTexture.d();

        // Centres the button across the 800-wide scene; a width of 200 gives x = (800 − 200) / 2 =
        // 300.
        x = (800 - width) / 2;
        confirmButton = new TextButton(x, y, new org.andengine.opengl.c.c.f(
                buttonTexture.a(), buttonTexture, buttonPressTexture), font, confirmString, 20, activity.h());
        confirmButton.a(new org.andengine.d.d.a(0.98f, 0.878f, 0.682f));

        // That handler reports the carousel's selection and then detaches this scene from
        // parentScene.
        confirmButton.a(new GiftConfirmClickListener(this));
        c(confirmButton);
        
        // enabled once a gift is picked
        confirmButton.e(false);
        confirmButton.a(false);
        
        width = headerTexture.d();
        x = (800 - width) / 2;
        y = 48;
        headerPanel = new org.andengine.c.e.f(x, y, headerTexture, activity.h());
        c(headerPanel);
        
        headerText = new a_2(0, 0, font, confirmString, 34, activity.h());
        headerText.a(0.98f, 0.878f, 0.682f);
        headerPanel.c(headerText);
        
        // Offsets headerText by half the difference between the panel's and the text's D() and
        // E(); for example, a panel D() of 300 and a text D() of 120 give an x of 90.
        headerText.a((headerPanel.D() - headerText.D()) / 2, (headerPanel.E() - headerText.E()) / 2);
        
        org.andengine.c.e.f amountFrame = new org.andengine.c.e.f((800 - amountFrameTexture.d()) / 2, 97,
                amountFrameTexture, activity.h());
        c(amountFrame);
        
        // The "temp" text is replaced by showGift(null) at the end of the constructor, before the
        // scene is ever attached.
        amountText = new vn.me.magestrike.ui.TruncatedText(0, 0, font, "temp", 30,
                new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), K());
        amountText.a(0.98f, 0.878f, 0.682f);
        amountText.m(amountFrame.D());
        amountText.a(org.andengine.c.f.e.WORDS);
        amountFrame.c(amountText);
        amountText.a(0, (amountFrame.E() - amountText.E()) / 2);
        
        this.giftTexture = giftTexture;
        
        // giftIcon draws through this painter, and showGift swaps the painter's region between a
        // texture cached from a file and giftTexture.
        giftIconPainter = new IconSprite(giftTexture);
        
        final float iconWidth = 40;
        final float iconHeight = 38;
        // Places the 40 by 38 icon at the right end of amountFrame and centres it vertically; a
        // frame E() of 50 gives y = (50 − 38) / 2 = 6.
        giftIcon = new org.andengine.c.e.f(amountFrame.D() - iconWidth, (amountFrame.E() - iconHeight) / 2, iconWidth, iconHeight, giftIconPainter, K());
        amountFrame.c(giftIcon);
        
        hintText = new a_2(0, 142, font, hintString, 200, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), activity.h());
        hintText.a(0.07f, 0.168f, 0.256f);

        // Recentres hintText against this scene's D() and passes its own h() back as the second
        // coordinate.
        hintText.a((D() - hintText.D()) / 2, hintText.h());
        c(hintText);
        
        c(new org.andengine.c.e.f((800 - tileTexture.d()) / 2, 172, tileTexture, activity.h()));
        c(new org.andengine.c.e.f((800 - tileTexture.d()) / 2, 387, tileTexture, activity.h()));
        
        padding = 21;
        listLeft = padding;
        listTop = 54;
        listWidth = 755;
        listHeight = 411;
        
        final GiftPickListener pickListener = new GiftPickListener(this);
        
        // The carousel sits inside this entity at (−listLeft, −listTop), which cancels the
        // entity's own (21, 54) offset.
        final ClipEntity clipEntity = new ClipEntity(listLeft, listTop, listWidth, listHeight);
        clipEntity.markDirty();
        c(clipEntity);
        
        // bitmapCache is shared here, so textures that showGift loads into it are visible to the
        // carousel as well.
        this.list = new ItemCarousel(-listLeft, -listTop,
                activity, font, pickListener, list, giftTexture, bitmapCache);
        clipEntity.c(this.list);
        
        final GiftCancelClickListener cancelListener = new GiftCancelClickListener(this);
        
        // A close press only reaches onCancel through cancelListener; hiding the scene is left to
        // the listener's implementation.
        this.closeButton = new org.andengine.c.e.c(55, 82, closeButton, closeButtonPressed, activity.h(), cancelListener);
        c(this.closeButton);
        
        // Kept so that the confirm handler and outside touches can call detachFrom without being
        // given a scene.
        this.parentScene = parent;
        parent.c(this);
        
        // These are the same settings detachFrom applies, so the scene starts out as if detached
        // until attachTo is called.
        c(true);
        a(false);

        // Puts the amount row into its no-selection state before the first attach.
        showGift(null);
    }
    
    /**
     * Passes null to both buttons' handler setters and drops listener. Because the button handlers
     * are not restored afterwards, setListener on its own does not bring back confirm or close
     * handling.
     */
    public final void clearListeners() {
        if (confirmButton != null) {
            confirmButton.a((org.andengine.c.e.d) null);
        }

        if (closeButton != null) {
            closeButton.a((org.andengine.c.e.d) null);
        }
        
        listener = null;
    }
    
    /**
     * Delegates to the carousel only; showGift is not called, so the amount row keeps its current
     * content until the next pick or attachTo.
     */
    public final void setItems(ArrayList items) {
        list.setItems(items);
    }

    /**
     * Shares this object's lock with detachFrom. Any exception is printed and swallowed, so a
     * failure partway through leaves the settings and the scene only partly updated.
     */
    public final synchronized void attachTo(final org.andengine.c.c.b scene) {
        
        try {
            c(false);
            a(true);
            
            scene.b(this);
            scene.b(confirmButton);
            scene.b(closeButton);
            
            // Each object gets b before a, so calling attachTo twice does not apply a twice
            // without an intervening b.
            scene.a(this);
            scene.a(confirmButton);
            scene.a(closeButton);
            
            // Each opening starts with nothing picked, so a gift chosen during the previous
            // opening is not shown again.
            showGift(null);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Replaces any earlier listener; passing null disables the callbacks, because every reader
     * checks for null.
     */
    public final void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }
    
    /**
     * Null shows the prompt string and hides the icon. Otherwise the text shows InventoryManager's
     * count for d.width, and the icon uses a texture for d.width taken from bitmapCache or loaded
     * from file, falling back to giftTexture.
     */
    public final void showGift(Dimensions d) {
        if (d == null) {
            amountText.a(context.getString(R.string.chon_so_qua_muon));
            giftIcon.a(false);
            confirmButton.e(false);
            confirmButton.a(false);
        } else {
            amountText.a(context.getString(R.string.gift_amount, String.valueOf(InventoryManager.getInstance().getCount(d.width))));
            if (bitmapCache != null) {
                org.andengine.opengl.c.c.b texture = (org.andengine.opengl.c.c.b) bitmapCache.get(d.width);
                if (texture == null) {
                    org.andengine.opengl.c.a.a.a_2 src = null;
                    // The file name comes from the MD5 hex of ImageCache's buildPath(10, d.width),
                    // resolved through AppUtils.getImagePath.
                    final String imagePath = ImageCache.getInstance().buildPath(10, d.width); 
                    final File f = new File(AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(imagePath))));
                    
                    // With no file, texture stays null, so nothing is cached and the next pick of
                    // this gift tries the file again; the icon shows the gift texture.
                    if (f.exists()) {
                        final org.andengine.opengl.c.a.a.a.b textureData = org.andengine.opengl.c.a.a.a.b.a(f);
                        src = new org.andengine.opengl.c.a.a.a_2(textureManager, textureData.c(), textureData.d(), org.andengine.opengl.c.f.b);
                        texture = org.andengine.opengl.c.a.a.b.a(src, textureData, 0);
                    }
                    
                    // texture is set only inside the f.exists() branch, together with src, so src
                    // is never null when this branch runs.
                    if (null != texture) {
                        src.f();
                        bitmapCache.put(d.width, texture);
                    }
                }
                
                // A cache hit or a fresh load uses the file texture; a missing file leaves texture
                // null and falls back to giftTexture.
                if (null != texture) {
                    giftIconPainter.setRegion(texture, giftIcon);
                } else {
                    giftIconPainter.setRegion(giftTexture, giftIcon);
                }
            } else {
                giftIconPainter.setRegion(giftTexture, giftIcon);
            }
            
            confirmButton.e(true);
            confirmButton.a(true);
            giftIcon.a(true);
        }
    }
    
    // touches outside the list close the scene once released or cancelled
    @Override
    public final boolean a(org.andengine.input.a.a_2 event, float x, float y) {
        // Only y is checked. With listTop 54 and listHeight 411, any y from 54 to 465 goes to the
        // carousel whatever the x. Other touches close the scene on UP or CANCEL, and every touch
        // is reported as handled by returning true.
        if (y >= listTop && y <= listTop + listHeight) {
            list.a(event, x, y);
        }
        else if (event.e() == MotionEvent.ACTION_CANCEL || event.e() == MotionEvent.ACTION_UP) {
            detachFrom(parentScene);
        }
        return true;
    }
    
    /**
     * Closing this way, whether from the confirm handler or an outside touch, never calls
     * onCancel; only the close button's listener does that. Exceptions are printed and swallowed,
     * as in attachTo.
     */
    public final synchronized void detachFrom(final org.andengine.c.c.b scene) {
        try {
            c(true);
            a(false);
            scene.b(this);
            scene.b(confirmButton);
            scene.b(closeButton);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Defers to the superclass only while the inherited b_3 flag is set, and returns false
     * otherwise.
     */
    @Override
    public final boolean b(float x, float y) {
        return this.b_3 ? super.b(x, y) : false;
    }
}
