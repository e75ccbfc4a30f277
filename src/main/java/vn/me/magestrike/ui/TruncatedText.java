/*
 * Text type whose three constructors each forward to the base with the STATIC option; only
 * a(CharSequence) differs from the base.
 */
package vn.me.magestrike.ui;

import org.andengine.c.f.a_2;

// Text that cuts content longer than its character capacity and ends it with "..".
public final class TruncatedText extends a_2 {
    public TruncatedText(float pX, float pY, org.andengine.opengl.a.e pFont, CharSequence pText, int
        numChars, org.andengine.c.f.d pTextOptions, org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(pX, pY, pFont, pText, numChars, pTextOptions, vertexBufferObjectManager, org.andengine.opengl.d.d
            .STATIC);
    }

    public TruncatedText(float pX, float pY, org.andengine.opengl.a.e pFont, CharSequence pText, int
        numChars, org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(pX, pY, pFont, pText, numChars, vertexBufferObjectManager, org.andengine.opengl.d.d.STATIC);
    }

    public TruncatedText(float pX, float pY, org.andengine.opengl.a.e pFont, CharSequence pText, org.andengine
            .c.f.d pTextOptions, org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(pX, pY, pFont, pText, pTextOptions, vertexBufferObjectManager, org.andengine.opengl.d.d.STATIC);
    }

    @Override
    public final void a(CharSequence pCS) {
        // Worked: with K of 30, a 35-character input keeps its first 28 characters plus "..",
        // exactly 30; input of length K or less passes through unchanged.
        if (pCS.length() > K)
            super.a(pCS.subSequence(0, K - 2) + "..");
        else
            super.a(pCS);
    }
}
