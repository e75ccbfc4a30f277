/*
 * Shows one Dimensions entry as a 191 by 184 tile with an icon, a name text and a selection
 * border. showUnit reloads the name and icon only when handed a different object, taking the icon
 * region from the shared textureCache by u.width or from an image file. It shows the border when
 * that entry is the same object as gameUnit. activate reports the current entry to the listener
 * and does nothing before showUnit has set one.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import java.io.File;

import org.andengine.c.f.a_2;

import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.model.Dimensions;
import vn.me.magestrike.util.AppUtils;

public final class UnitPreview extends org.andengine.c.b.a {
    org.andengine.c.e.f borderFrame,
            iconFrame;
    a_2 nameText;

    private ItemListener listener;
    protected IconSprite iconSprite;
    /**
     * Set only by showUnit, and null until its first non-null call.
     */
    private Dimensions unit = null;
    /**
     * True when the last showUnit call found unit to be the same object as gameUnit.
     */
    boolean selected = false;
    private SparseArray textureCache = null;
    private org.andengine.opengl.c.c.b defaultTexture;
    
    public Dimensions getUnit()
    {
    	return unit;
    }

    public void activate() {
        if (unit == null)
            return;
        
        // The listener receives the unit even if it is already selected. The border changes only
        // in showUnit.
        listener.onItemSelected(unit);
        
        org.andengine.c.a.t st = new org.andengine.c.a.t(0.3f, 1.1f, 1.0f);
        org.andengine.c.a.u qmeRotate = new org.andengine.c.a.u(st);
        u();
        a(qmeRotate);
    }
    
    public UnitPreview(float x, org.andengine.opengl.d.e vbo, org.andengine.opengl.a.a_2 font,
    		ItemListener listener,SparseArray textureCache,
    		org.andengine.opengl.c.c.b border,org.andengine.opengl.c.c.b texture) {
        super(x, 190, 191, 184, vbo);
        
        this.listener = listener;
        this.textureCache = textureCache;
        this.defaultTexture = texture;
        
        borderFrame = new org.andengine.c.e.f(0, 0, 191, 184, border, vbo);
        c(borderFrame);
        borderFrame.a(false);

        iconSprite = new IconSprite(defaultTexture);
        iconFrame = new org.andengine.c.e.f(0, 0, 191, 184, iconSprite, vbo);
        c(iconFrame);

        nameText = new TruncatedText(
                0,
                E() * 0.7f,
                font,
                "1",
                30,
                new org.andengine.c.f.d(org.andengine.d.a_2.CENTER),
                K());
        nameText.a(1, 1, 1);
        nameText.m(D());
        nameText.a(org.andengine.c.f.e.WORDS);
        nameText.d(2);
        c(nameText);
    }

    protected void showUnit(org.andengine.opengl.c.e pGLState, Dimensions u,Dimensions gameUnit) {
        if (u == null)
            return;

        // Compares by reference: the same object passed again skips the reload, but the border
        // below is still refreshed.
        if (unit == null || unit != u) {
            unit = u;

            // The name text shows u.height as a string, so 12 becomes "12".
            nameText.a(u.height + "");

            // Load texture before setting it
            if (textureCache != null) {
                
                // Cache and file path are both keyed by u.width.
                org.andengine.opengl.c.c.b t = (org.andengine.opengl.c.c.b) textureCache.get(u.width,null);
                if (t == null) {
                    ImageCache.getInstance();
                    File rawImg = new File(AppUtils.getImagePath(String.valueOf(AppUtils
                            .md5Hex(ImageCache.buildPath(
                                    10,
                                    u.width)))));
                    
                    // With no file t stays null: nothing is loaded or cached, and the icon shows
                    // the default texture.
                    org.andengine.opengl.c.a.a.a_2 bt = null;
                    if (rawImg.exists())
                    {
                        org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(rawImg);
                        bt = new org.andengine.opengl.c.a.a.a_2(pGLState,source.c(),source.d(),org.andengine.opengl.c.f.b);
                        t = org.andengine.opengl.c.a.a.b.a(bt, source, 0);
                    }
                    
                    // Unlike ItemSlot, f() runs only once a region is built, and the texture is
                    // not kept for later release.
                    if (t != null) {
                        bt.f();
                        textureCache.put(u.width, t);
                    }
                }
                if (t != null)
                    iconSprite.setRegion(t, iconFrame);
                else
                    iconSprite.setRegion(defaultTexture, iconFrame);
            } else {
                iconSprite.setRegion(defaultTexture, iconFrame);
            }
        }
        
        // Compares by reference. unit is non-null here, so a null gameUnit never matches.
        selected = unit == gameUnit;
        if (selected) {
        	borderFrame.a(true);
        } else {
        	borderFrame.a(false);
        }
    }

    @Override
    protected void i(float pSecondsElapsed) {
        super.i(pSecondsElapsed);
    }

    @Override
    protected void c(org.andengine.opengl.util.e pGLState, org.andengine.b.a.a_2 pCamera) {
    }
}
