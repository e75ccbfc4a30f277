/*
 * Holds static GL state for whichever thread calls setGL: the current GL and the last texture id
 * bound through bindTexture.
 */
package vn.me.magestrike.glsurfaceview;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/** The GL thread's current GL and bound texture. */
public final class GLHelper {
    private static GL10 gl;
    private static int boundTexture = -1;

    static void setGL(GL10 current) {
        gl = current;
        // A new or cleared GL has nothing bound, so the cache goes back to -1 and the next
        // bindTexture always calls GL.
        boundTexture = -1;
    }

    public static GL10 getGL() {
        return gl;
    }

    public static void bindTexture(int textureId) {
        // Binding the same id twice in a row skips the GL call.
        if (boundTexture != textureId) {
            gl.glBindTexture(3553, textureId);
            boundTexture = textureId;
        }
    }

    /** Sets GL_TEXTURE_CROP_RECT_OES for glDrawTexfOES. */
    public static void setCropRect(int[] crop) {
        ((GL11) gl).glTexParameteriv(3553, 35741, crop, 0);
    }
}
