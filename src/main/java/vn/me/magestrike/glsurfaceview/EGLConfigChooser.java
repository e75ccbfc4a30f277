/*
 * Strategy for picking the EGLConfig that a GL surface view uses on a display.
 */
package vn.me.magestrike.glsurfaceview;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public interface EGLConfigChooser
{
  public abstract EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
