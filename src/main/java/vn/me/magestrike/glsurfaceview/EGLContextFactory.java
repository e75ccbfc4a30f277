/*
 * Pluggable pair of calls that create an EGL context for a display and chosen config and later
 * destroy it.
 */
package vn.me.magestrike.glsurfaceview;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public interface EGLContextFactory
{
  public abstract EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config);

  public abstract void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
