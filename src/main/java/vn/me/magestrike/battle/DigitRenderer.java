package vn.me.magestrike.battle;

import android.graphics.Bitmap;
import android.graphics.Color;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.util.AppUtils;

/**
 * Draws numbers from one sprite per character of its style (the characters it can show), each a
 * text bitmap in the given colour, digitWidth by digitHeight.
 */
public final class DigitRenderer {
    public static final String digitDrawables = "0123456789-+";
    public static final String DEFAULT_STYLE = digitDrawables;
    public float digitWidth;
    public float digitHeight;
    private final String style;
    private final TextureSprite[] sprites;

    public DigitRenderer(TextureManager textures, int r, int g, int b, int width, int height, String style) {
        this.digitWidth = width;
        this.digitHeight = height;
        this.style = style;
        this.sprites = new TextureSprite[style.length()];
        final int color = Color.rgb(r, g, b);
        for (int i = 0; i < sprites.length; i++) {
            final String text = style.substring(i, i + 1);
            sprites[i] = new TextureSprite(textures.loadTexture(new BitmapSource() {
                @Override
                public Bitmap getBitmap() {
                    return AppUtils.createTextBitmap(Color.BLACK, color, 4, text);
                }
            }, true), width, height);
        }
    }

    private void draw(float x, float y, int number, int layer, float spacing, float alpha, boolean signed, boolean worldSpace, boolean centred) {
        String text = (signed && number > 0 ? "+" : "") + number;
        float step = digitWidth + spacing;
        if (centred) {
            x -= step * text.length() / 2f;
            y -= digitHeight / 2f;
        }
        for (int i = 0; i < text.length(); i++) {
            int index = style.indexOf(text.charAt(i));
            if (index < 0) continue;
            sprites[index].setAlpha(alpha);
            GameObject.globals.renderer.draw(sprites[index], Vector2.temp.set(x + i * step, y), layer, worldSpace);
        }
    }

    /** Centred on (x, y), on screen. */
    public final void drawNumber(float x, float y, int number, int layer, int spacing) {
        draw(x, y, number, layer, spacing, 1f, false, false, true);
    }

    /** Centred on the world point (x, y); signed puts "+" before a positive number. */
    public final void drawNumber(float x, float y, int number, float alpha, boolean signed, boolean worldSpace) {
        draw(x, y, number, 18, 0, alpha, signed, worldSpace, true);
    }

    /** From (x, y) rightward, on screen, spacing added between characters. */
    public final void drawSpacedNumber(float x, float y, int number, int layer, int spacing) {
        draw(x, y, number, layer, spacing, 1f, false, false, false);
    }
}
