package vn.me.magestrike.glsurfaceview;

import javax.microedition.khronos.opengles.GL;

/** Wraps the GL object the GL thread hands to the renderer, e.g. for logging. */
public interface GLWrapper {
    GL wrap(GL gl);
}
