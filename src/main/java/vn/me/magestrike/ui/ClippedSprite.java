/*
 * Clips a sprite, and through cascade its ClippedSprite children, to the crop window of a
 * ClippedSprite parent. setParent and every a(x, y) or d(value) call rerun B(). B() maps the
 * parent's crop into this sprite's units and rewrites the four vertex positions to the overlap.
 * When the overlap is partial, applyCrop shrinks the texture coordinates to match and
 * updateChildren reclips the children. The stored clip rectangle also bounds b(x, y), which sums
 * offsets up the parent chain, and enabled gates both b and c.
 */
package vn.me.magestrike.ui;

import org.andengine.c.c_2;
import org.andengine.opengl.d.a_2;

public class ClippedSprite extends org.andengine.c.e.f {
    protected ClippedSprite parent = null;
    /**
     * Crop edges are fractions of D() and E(), from 0 to 1; B() writes them and children read them
     * as their parent's window.
     */
    public float cropLeft = 0.0F;
    public float cropRight = 1.0F;
    public float cropTop = 0.0F;
    public float cropBottom = 1.0F;
    /**
     * Clip rectangle in this sprite's own units, 0 to D() by 0 to E().
     */
    private float clipX = 0.0F;
    private float clipY = 0.0F;
    private float clipRight;
    private float clipBottom;
    /**
     * True while the last B() pass trimmed the texture, so a later full or hidden pass knows to
     * restore it.
     */
    private boolean wasClipped = false;
    private boolean cascadeEnabled = true;
    private boolean enabled = true;

    public ClippedSprite(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.c.c.b
            tTextureRegion, org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, tTextureRegion, vertexBufferObjectManager);
        clipRight = pWidth;
        clipBottom = pHeight;
    }

    private void updateChildren() {
        // Reruns B() on each ClippedSprite child so it clips against this sprite's new crop;
        // skipped when f_3 is true or after disableCascade.
        if (!f_3 && cascadeEnabled) {
            for (int i = 0; i < p(); i++) {
                c_2 tChild = b(i);

                if (tChild instanceof ClippedSprite) {
                    ClippedSprite tClippedChild = null;

                    try {
                        tClippedChild = (ClippedSprite)tChild;
                    } catch (Exception e) {
                    }

                    if (tClippedChild != null) {
                        tClippedChild.B();
                    }
                }
            }
        }
    }

    private float getAbsoluteX() {
        // Sums g() up the chain of clipping parents; an unparented sprite uses its own g() alone.
        return parent == null?g():g() + parent.getAbsoluteX();
    }

    private float getAbsoluteY() {
        return parent == null?h():h() + parent.getAbsoluteY();
    }

    private void applyCrop(ClippedSprite sprite) {
        float vCoord = 0.0F;
        float[] verts = ((a_2)O()).c();
        org.andengine.opengl.c.c.b reg = sprite.L();
        // Crop fractions are mapped onto the region's bounds. Worked: f() 0.25 and g() 0.5 with
        // cropRight 0.89 give right = 0.25 + 0.89 * 0.25 = 0.4725.
        float regionLeft = reg.f();
        float regionTop = reg.h();
        float right = reg.g();
        float bottom = reg.i();
        float w = right - regionLeft;
        float h = bottom - regionTop;
        float left = regionLeft;
        if(cropLeft != 0.0F) {
            left = cropLeft * w + regionLeft;
        }

        if(cropRight != 1.0F) {
            right = regionLeft + cropRight * w;
        }

        float top = regionTop;
        if(cropTop != 0.0F) {
            top = cropTop * h + regionTop;
        }

        if(cropBottom != 1.0F) {
            bottom = regionTop + cropBottom * h;
        }

        // The swaps run after cropping, so crop fractions are measured on the unswapped region.
        if(sprite.N()) {
            vCoord = top;
            top = bottom;
            bottom = vCoord;
        }
        if(sprite.M()) {
            vCoord = right;
            right = left;
            left = vCoord;
        }

        // Each vertex spans five floats; slots 3 and 4 of each take texture coordinates, in one of
        // two corner orders chosen by reg.k().
        if(reg.k()) {
            verts[3] = right;
            verts[4] = top;
            verts[8] = left;
            verts[9] = top;
            verts[13] = right;
            verts[14] = bottom;
            verts[18] = left;
            verts[19] = bottom;
        } else {
            verts[3] = left;
            verts[4] = top;
            verts[8] = left;
            verts[9] = bottom;
            verts[13] = right;
            verts[14] = top;
            verts[18] = right;
            verts[19] = bottom;
        }

        O().h();
    }

    @Override
    protected final void B() {
        if(parent != null) {
            float[] verts = ((a_2)O()).c();
            // The parent's crop window, taken in the parent's D() and E() units and shifted by
            // this sprite's g() and h().
            float myLeft = -g() + parent.cropLeft * parent.D();
            float myTop = -h() + parent.cropTop * parent.E();
            float myRight = myLeft + parent.D() * (parent.cropRight - parent.cropLeft);
            float myBottom = myTop + parent.E() * (parent.cropBottom - parent.cropTop);
            // The window is then mapped about l() and m() by dividing by i() and k(), giving clip
            // bounds in this sprite's own units.
            float pClipX = l() + (myLeft - l()) / i();
            float pClipY = m() + (myTop - m()) / k();
            float pClipRight = l() + (myRight - l()) / i();
            float pClipBottom = m() + (myBottom - m()) / k();
            float cClipX = D();
            float cClipY = E();

            // No overlap with 0 to D() by 0 to E(): a(false) is called, and a trimmed texture is
            // reset to the full crop so the sprite is whole when it overlaps again.
            if(cClipX < pClipX || cClipY < pClipY || 0.0F > pClipRight || 0.0F > pClipBottom) {
                this.a(false);
                if(wasClipped) {
                    wasClipped = false;
                    cropLeft = 0.0F;
                    cropRight = 1.0F;
                    cropTop = 0.0F;
                    cropBottom = 1.0F;
                    clipX = 0.0F;
                    clipY = 0.0F;
                    clipRight = D();
                    clipBottom = E();
                    applyCrop(this);
                    updateChildren();
                }
                return;
            }

            this.a(true);
            // Worked: D() 120 with pClipX -13 and pClipRight 107 gives clipX 0, clipRight 107,
            // cropLeft 0 and cropRight 107 / 120 = 0.89.
            clipX = Math.max(0.0F, pClipX);
            clipY = Math.max(0.0F, pClipY);
            clipRight = Math.min(D(), pClipRight);
            clipBottom = Math.min(E(), pClipBottom);
            cropLeft = clipX / D();
            cropRight = clipRight / D();
            cropTop = clipY / E();
            cropBottom = clipBottom / E();
            // Slots 0 and 1 of each five-float vertex take positions, in the corner order (clipX,
            // clipY), (clipX, clipBottom), (clipRight, clipY), (clipRight, clipBottom).
            verts[0] = clipX;
            verts[1] = clipY;
            verts[5] = clipX;
            verts[6] = clipBottom;
            verts[10] = clipRight;
            verts[11] = clipY;
            verts[15] = clipRight;
            verts[16] = clipBottom;
            O().h();

            // Fully inside the window: the texture is restored only if it was trimmed before; any
            // partial overlap re-trims and reclips the children on every pass.
            if (0.0F >= pClipX && cClipX <= pClipRight && 0.0F >= pClipY && cClipY <= pClipBottom) {
                if (wasClipped) {
                    wasClipped = false;
                    applyCrop(this);
                    updateChildren();
                }
            } else {
                wasClipped = true;
                applyCrop(this);
                updateChildren();
            }
        } else {
            super.B();
        }
    }

    @Override
    protected final void P() {
        // With a parent, texture coordinates come from the current crop through applyCrop instead
        // of super.P().
        if(parent != null)
            applyCrop(this);
        else
            super.P();
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void refreshCrop() {
        B();
    }

    public final void disableCascade() {
        cascadeEnabled = false;
    }

    @Override
    public final void a(float pX, float pY) {
        super.a(pX, pY);
        // Reclips after every a(x, y) so the clip follows the new values.
        B();
    }

    public final void setParent(ClippedSprite parent) {
        this.parent = parent;
        // Reclips at once; a null parent sends B() to super.B().
        B();
    }

    @Override
    public final boolean b(float pX, float pY) {
        boolean tInSight = false;

        if(enabled) {
            float myAbsoluteX = getAbsoluteX();
            float myAbsoluteY = getAbsoluteY();
            float myClipX = myAbsoluteX + clipX;
            float myClipRight = myAbsoluteX + clipRight;
            float myClipY = myAbsoluteY + clipY;
            float myClipBottom = myAbsoluteY + clipBottom;

            // Edges are inclusive; a disabled sprite never reports a hit.
            tInSight = pX >= myClipX && pY >= myClipY && pX <= myClipRight && pY <= myClipBottom;
        }

        return tInSight;
    }

    @Override
    protected void c(org.andengine.opengl.util.e pGLState, org.andengine.b.a.a_2 pCamera) {
        if(enabled) {
            super.c(pGLState, pCamera);
        }
    }

    @Override
    public final void d(float value) {
        super.d(value);
        B();
    }

    @Override
    public final c_2 e() {
        // Returns the clipping parent set by setParent, which can be null.
        return this.parent;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
