/*
 * Builds engine fonts from two typefaces that are loaded on first need and then kept: the asset
 * font/vduffy.ttf and the bold system default. Where a method chooses, DisplayState.fullscreen
 * picks the default typeface and otherwise the asset one. Every create method stores its result in
 * one shared static field, so each call replaces the font the previous call returned in that
 * field.
 */
package vn.me.magestrike.inventory;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.a.a_2;

import vn.me.magestrike.config.DisplayState;

public final class FontManager {
    /**
     * Holds only the most recently created font.
     */
    private static a_2 font = null;
    private static Typeface defaultTypeface = null;

    private static Typeface customTypeface = null;

    public static Typeface getDefaultTypeface(AssetManager assets) {
        loadTypefaces(assets);
        return defaultTypeface;
    }

    public static a_2 createFont(org.andengine.opengl.c.a_2 atlas, AssetManager assets, org.andengine.opengl.a.c engine) {
        // Uses size 14, which the fullscreen branch raises to 24.
        return createFont(atlas, assets, engine, 14);
    }

    public static a_2 createFont(org.andengine.opengl.c.a_2 atlas, AssetManager assets, org.andengine.opengl.a.c engine, int size) {
        loadTypefaces(assets);
        if (!DisplayState.fullscreen) {
            org.andengine.opengl.a.b.a("font/");
            font = new a_2(engine, atlas, customTypeface, size);
            font.b();
        } else {
            // The default typeface is never used below size 24
            int adjustedSize = size;
            // Example: size 14 becomes 24, while size 30 stays 30.
            if (size < 24) {
                adjustedSize = 24;
            }
            font = new a_2(engine, atlas, defaultTypeface, adjustedSize);
            font.b();
        }
        return font;
    }

    /**
     * Ignores the fullscreen flag and the cached typefaces, using the caller's typeface at a fixed
     * size of 18.
     */
    public static a_2 createFontWithTypeface(org.andengine.opengl.c.a_2 atlas, org.andengine.opengl.a.c engine, Typeface typeface) {
        org.andengine.opengl.a.b.a("font/");
        font = new a_2(engine, atlas, typeface, 18.0F);
        font.b();
        return font;
    }

    public static Typeface getCustomTypeface(AssetManager assets) {
        loadTypefaces(assets);
        return customTypeface;
    }

    /**
     * Same choice of typeface as createFont, but the fullscreen branch keeps the requested size
     * with no minimum.
     */
    public static a_2 createCustomFont(org.andengine.opengl.c.a_2 atlas, AssetManager assets, org.andengine.opengl.a.c engine, int size) {
        loadTypefaces(assets);
        if (!DisplayState.fullscreen) {
            org.andengine.opengl.a.b.a("font/");
            font = new a_2(engine, atlas, customTypeface, size);
            font.b();
        } else {
            font = new a_2(engine, atlas, defaultTypeface, size);
            font.b();
        }
        return font;
    }

    /**
     * Each typeface is created once and reused, so the AssetManager matters only on the first
     * call; every public method runs this first, so any of them can be called first.
     */
    private static void loadTypefaces(AssetManager assets) {
        if (customTypeface == null) {
            customTypeface = Typeface.createFromAsset(assets, "font/vduffy.ttf");
        }
        if (defaultTypeface == null) {
            defaultTypeface = Typeface.create(Typeface.DEFAULT, 1);
        }
    }
}
