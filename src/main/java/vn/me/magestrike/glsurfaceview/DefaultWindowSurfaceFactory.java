/*
 * Default window surface factory that wraps the caller's native window in an EGL window surface
 * with no attribute list and destroys surfaces on request. It keeps no state, so one instance can
 * serve every surface.
 */
package vn.me.magestrike.glsurfaceview;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

	private DefaultWindowSurfaceFactory() {
	}

	DefaultWindowSurfaceFactory(byte unused) {
		this();
	}

	@Override
	public final EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
		EGLSurface surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		return surface;
	}

	@Override
	public final void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}
}
