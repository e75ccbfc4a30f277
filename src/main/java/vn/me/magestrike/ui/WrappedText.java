/*
 * Shows a string as up to three centred lines of text on a 100 by 75 sprite. The constructor
 * stacks the three lines, each starting at the previous line's h() plus font.d(), and ends with
 * a(false). setText splits the string into chunks with AppUtils.splitIntoLines, fills the lines,
 * then applies cornerY through h() and calls a(true).
 */
package vn.me.magestrike.ui;

import java.util.ArrayList;

import org.andengine.c.f.a_2;

import vn.me.magestrike.util.AppUtils;

public final class WrappedText extends org.andengine.c.e.f {
    private a_2[] lines = (a_2[]) null;
    private String lastText = null;
    private int marginX;
    private int charsPerLine;

    public WrappedText(org.andengine.opengl.c.c.b tTextureRegion, org.andengine.opengl.d.e
            vertexBufferObjectManager, org.andengine.opengl.a.a_2 font) {
        super(0.0F, 0.0F, 100.0F, 75.0F, tTextureRegion, vertexBufferObjectManager);
        marginX = 10;
        // Chunk limit passed to splitIntoLines, and each line's character capacity.
        charsPerLine = 8;
        lines = new a_2[3];

        for (int i = 0; i < lines.length; ++i) {
            float y = 0.0F;

            if (i > 0) {
                y = lines[i - 1].h() + font.d();
            }

            a_2 text = new a_2(marginX, y, font, "", charsPerLine, new org.andengine.c.f.d(org
                    .andengine.d.a_2.CENTER), K());
            // Width leaves marginX on both sides: 100 - 2 * 10 = 80.
            text.m(100.0F - marginX * 2);
            text.a(org.andengine.c.f.e.WORDS);
            text.a(0.0F, 0.0F, 0.0F);
            c(text);
            lines[i] = text;
        }

        a(false);
    }

    public final void setText(String text, float cornerY) {
        if (lastText != text) {
            ArrayList queue = new ArrayList();
            AppUtils.splitIntoLines(queue, text, " ", charsPerLine);

            for (int i = 0; i < lines.length; ++i)
                try {
                    // Chunks past the third are dropped, and lines with no chunk are cleared to
                    // empty.
                    if (i < queue.size())
                        lines[i].a((CharSequence)queue.get(i));
                    else
                        lines[i].a("");
                } catch (Exception e) {
                }
        }

        h(cornerY);
        a(true);
    }

    @Override
    public final void h(float x) {
        // Applies the same value to every line and then to the sprite itself, so all of them share
        // it.
        for (int i = 0; i < lines.length; ++i)
            lines[i].h(x);

        super.h(x);
    }
}
