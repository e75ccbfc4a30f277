/*
 * Default context factory that creates a context sharing with no other context and destroys it on
 * request.
 */
package vn.me.magestrike.glsurfaceview;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class DefaultContextFactory implements EGLContextFactory {
	private int contextClientVersion;
	final GLSurfaceView view;

	private DefaultContextFactory(GLSurfaceView surfaceView) {
		view = surfaceView;
		contextClientVersion = 0x3098;
	}

	DefaultContextFactory(GLSurfaceView surfaceView, byte unused) {
		this(surfaceView);
	}

	@Override
	public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
		// debugFlags is paired as the value of the attribute key held in contextClientVersion;
		// when debugFlags is 0 no list is passed and EGL uses its defaults.
		int contextAttribs[] = {contextClientVersion, view.debugFlags, EGL10.EGL_NONE};
		EGLContext context = egl.eglCreateContext(display, config,
				EGL10.EGL_NO_CONTEXT, view.debugFlags != 0 ? contextAttribs : null);
		return context;
	}

	@Override
	public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
	
}
