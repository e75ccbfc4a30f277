/*
 * Base for EGL config choosers: the constructor fixes the attribute list, chooseConfig asks EGL
 * for the matching configs in two passes, and the subclass's selectConfig picks one of them. The
 * list depends on the view's debugFlags at construction time, so that field must be set before a
 * chooser is built. A failed query, zero matches or a null pick all end in
 * IllegalArgumentException, so callers never receive a null config.
 */
package vn.me.magestrike.glsurfaceview;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class BaseConfigChooser implements EGLConfigChooser
{
  protected int[] configSpec;
  final GLSurfaceView view;

  public BaseConfigChooser(GLSurfaceView surfaceView, int[] configSpec)
  {
	this.view = surfaceView;
    int[] configSpec2;
    // With debugFlags 2 the array grows by two; for a 13-entry spec, entries 0 to 11 are copied
    // and indexes 12 to 14 are written anew, so the caller's last entry is replaced rather than
    // carried over.
    if (this.view.debugFlags == 2)
    {
      // insert EGL_RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT before the terminator
      int length = configSpec.length;
      configSpec2 = new int[2 + length];
            System.arraycopy(configSpec, 0, configSpec2, 0, -1 + length);
            configSpec2[length - 1] = 12352;
            configSpec2[length] = 4;
            configSpec2[length + 1] = 12344;
    }
    else
    {
      configSpec2 = configSpec;
    }
    this.configSpec = configSpec2;
  }

  @Override
  public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

    // The first call passes no array and only fills num_config with the match count, which then
    // sizes the array for the second call.
    int[] num_config = new int[1];
    if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config))
      throw new IllegalArgumentException("eglChooseConfig failed");

    int numConfigs = num_config[0];

    if (numConfigs <= 0)
      throw new IllegalArgumentException(
        "No configs match configSpec");

    EGLConfig[] configs = new EGLConfig[numConfigs];
    if (!egl.eglChooseConfig(display, configSpec, configs, configs.length,
      num_config))
      throw new IllegalArgumentException("eglChooseConfig#2 failed");

    EGLConfig config = selectConfig(egl, display, configs);
    if (config == null) {
      throw new IllegalArgumentException("No config chosen");
    }
    return config;
  }

  abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
