/*
 * Draws one textured quad with fixed-function GL. draw refills two direct float buffers with the
 * corners, placed relative to the pivot, and their texture coordinates. It sets the colour from
 * alpha, then translates, scales, rotates and draws. Afterwards it restores the matrix, colour and
 * blend state. The setters only store values that the next draw reads, and reset restores every
 * default except size.
 */
package vn.me.magestrike.glsurfaceview;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad drawn as a triangle strip, rotated about a pivot. The u range picks which way
 * the texture runs (0..1 or mirrored 1..0).
 */
public final class ShapeMesh {
    private final Texture texture;
    private float width, height, offsetX, offsetY;
    private float alpha = 1f;
    private boolean blend = true;
    private float u0 = 0f, u1 = 1f;
    /**
     * Each buffer holds 32 bytes, which is eight floats: two values for each of four corners, in
     * native byte order as GL expects.
     */
    private final FloatBuffer vertices = buffer(), texCoords = buffer();

    private static FloatBuffer buffer() {
        return ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public ShapeMesh(Texture texture, float width, float height) {
        this.texture = texture;
        setSize(width, height);
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public final void setBlendEnabled(boolean blend) {
        this.blend = blend;
    }

    /**
     * It takes ints, so only whole u values can be set. For example, setTexRange(1, 0) swaps the
     * left and right u, mirroring the texture.
     */
    public final void setTexRange(int u0, int u1) {
        this.u0 = u0;
        this.u1 = u1;
    }

    public final void reset() {
        offsetX = offsetY = 0f;
        alpha = 1f;
        blend = true;
        u0 = 0f;
        u1 = 1f;
    }

    /** angle and rotation (degrees) both turn the quad about (pivotX, pivotY). */
    public final void draw(GL10 gl, float x, float y, float angle, float pivotX, float pivotY, float rotation, float scaleX, float scaleY) {
        // Nothing is drawn until the texture is uploaded, so quads made before loadAll skip their
        // frames.
        if (gl == null || texture == null || !texture.loaded) return;
        GLHelper.bindTexture(texture.textureId);
        vertices.clear();
        // The corners are (0,0), (w,0), (0,h), (w,h), each minus the pivot. For example, width 64,
        // height 32 and pivot (32,16) give x from -32 to 32 and y from -16 to 16, centring the
        // quad on the pivot.
        vertices.put(new float[] { -pivotX, -pivotY, width - pivotX, -pivotY, -pivotX, height - pivotY, width - pivotX, height - pivotY }).position(0);
        texCoords.clear();
        texCoords.put(new float[] { u0, 1f, u1, 1f, u0, 0f, u1, 0f }).position(0);
        if (!blend) gl.glDisable(3042);
        // Alpha scales the colour channels as well as opacity, by the same factor.
        gl.glColor4f(alpha, alpha, alpha, alpha);
        gl.glPushMatrix();
        // The translation is multiplied by scale before glScalef, so x, y, pivot and offset are
        // unscaled units. For example, x 10, pivot 5, offset 0 and scaleX 2 put the origin at 30.
        gl.glTranslatef((x + pivotX + offsetX) * scaleX, (y + pivotY + offsetY) * scaleY, 0f);
        gl.glScalef(scaleX, scaleY, 1f);
        gl.glRotatef(angle + rotation, 0f, 0f, 1f);
        gl.glEnableClientState(32884);
        gl.glEnableClientState(32888);
        gl.glVertexPointer(2, 5126, 0, vertices);
        gl.glTexCoordPointer(2, 5126, 0, texCoords);
        gl.glDrawArrays(5, 0, 4);
        gl.glDisableClientState(32888);
        gl.glDisableClientState(32884);
        gl.glPopMatrix();
        // The colour goes back to opaque white so that later draws are not tinted by this alpha.
        gl.glColor4f(1f, 1f, 1f, 1f);
        if (!blend) gl.glEnable(3042);
    }
}
